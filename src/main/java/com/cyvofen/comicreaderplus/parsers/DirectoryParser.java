/*
 * Implements Parser over a folder. parse collects the folder's image files once, getPage opens a
 * fresh stream on the chosen file, and numPages reports how many files were found. Nothing stays
 * open, so destroy has nothing to release.
 */
package com.cyvofen.comicreaderplus.parsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A directory of images: its image files in name order. */
public class DirectoryParser implements Parser {

    private List<File> pages = new ArrayList<File>();

    @Override
    public void parse(File comic) throws IOException {
        File[] files = comic.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read.
        if (files == null) {
            throw new IOException("Can't list " + comic);
        }
        for (File file : files) {
            // Only direct files count; subfolders are not searched.
            if (file.isFile() && ParserFactory.isImage(file.getName())) {
                pages.add(file);
            }
        }
        // File order compares whole paths, which here share one folder, so pages sort by name
        // character by character, and "p10.png" comes before "p2.png".
        Collections.sort(pages);
    }

    @Override
    public InputStream getPage(int page) throws IOException {
        return new FileInputStream(pages.get(page));
    }

    @Override
    public int numPages() {
        return pages.size();
    }

    @Override
    public void destroy() throws IOException {
    }

    @Override
    public String getType() {
        return "directory";
    }
}
