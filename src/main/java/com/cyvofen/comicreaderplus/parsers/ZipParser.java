/*
 * Implements Parser over a zip archive. parse opens the archive, keeps it open and collects its
 * image entries. getPage streams one entry from that open archive, so it works only between parse
 * and destroy, and destroy closes the archive.
 */
package com.cyvofen.comicreaderplus.parsers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A .cbz/.zip comic: its image entries in name order. */
public class ZipParser implements Parser {

    private ZipFile zip;
    private List<ZipEntry> pages = new ArrayList<ZipEntry>();

    @Override
    public void parse(File comic) throws IOException {
        // Throws IOException for a file that is not a readable zip, and ParserFactory turns that
        // into null.
        zip = new ZipFile(comic);
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Entries in subfolders count too, since an entry's name includes its path; folder
            // entries themselves are skipped.
            if (!entry.isDirectory() && ParserFactory.isImage(entry.getName())) {
                pages.add(entry);
            }
        }
        Collections.sort(pages, new Comparator<ZipEntry>() {
            @Override
            public int compare(ZipEntry a, ZipEntry b) {
                // Full entry names compare character by character, so "10.png" comes before
                // "2.png" and every page under "a/" comes before "b/01.png".
                return a.getName().compareTo(b.getName());
            }
        });
    }

    @Override
    public InputStream getPage(int page) throws IOException {
        return zip.getInputStream(pages.get(page));
    }

    @Override
    public int numPages() {
        return pages.size();
    }

    @Override
    public void destroy() throws IOException {
        zip.close();
    }

    @Override
    public String getType() {
        return "zip";
    }
}
