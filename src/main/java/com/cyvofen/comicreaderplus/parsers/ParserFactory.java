/*
 * Chooses a Parser by what the file is and returns it already parsed, so callers only ask it for
 * pages.
 */
package com.cyvofen.comicreaderplus.parsers;

import java.io.File;
import java.io.IOException;

public class ParserFactory {

    /**
     * A parser that has already parsed the file: a directory of images, or a .cbz/.zip comic.
     * Null when no parser takes the file or it can't be parsed.
     */
    public static Parser create(File file) {
        Parser parser;
        String name = file.getName().toLowerCase();
        // Checked before the lowercased extension, so a folder named "x.zip" is read as a
        // directory and "A.CBZ" still counts as a zip.
        if (file.isDirectory()) {
            parser = new DirectoryParser();
        } else if (name.endsWith(".cbz") || name.endsWith(".zip")) {
            parser = new ZipParser();
        } else {
            return null;
        }
        try {
            parser.parse(file);
        } catch (IOException e) {
            e.printStackTrace();
            // A parse failure is printed and reported as null, the same answer as for an unknown
            // file type.
            return null;
        }
        return parser;
    }

    static boolean isImage(String name) {
        // The whole lowercased name must end in one of these extensions: "P01.JPEG" passes, while
        // "p01.jpg.txt" does not.
        return name.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)");
    }
}
