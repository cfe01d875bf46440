/*
 * Checks ParserFactory.create on real files in a JUnit temporary folder. A folder gives a
 * "directory" parser over its image files in name order. A plain text file gives null, and so does
 * a .cbz that holds no valid archive.
 */
package com.cyvofen.comicreaderplus.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserFactoryTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void directoryGivesItsImagesInNameOrder() throws Exception {
        File comic = temp.newFolder("comic");
        Files.write(new File(comic, "b.png").toPath(), new byte[]{2});
        // a.JPG is written after b.png, so a first page holding byte 1 shows that pages follow
        // name order, not creation order, and that an upper-case extension still counts.
        Files.write(new File(comic, "a.JPG").toPath(), new byte[]{1});
        // A non-image file, so the expected page count of 2 also shows that it is skipped.
        Files.write(new File(comic, "notes.txt").toPath(), new byte[]{3});

        Parser parser = ParserFactory.create(comic);
        assertEquals("directory", parser.getType());
        assertEquals(2, parser.numPages());
        // try-with-resources closes the page stream even if the assertion fails.
        try (InputStream page = parser.getPage(0)) {
            assertEquals(1, page.read());
        }
    }

    @Test
    public void noParserForOtherOrBrokenFiles() throws Exception {
        assertNull(ParserFactory.create(temp.newFile("notes.txt")));
        File broken = temp.newFile("broken.cbz");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // Three arbitrary bytes are not a valid archive, and create must return null rather than
        // throw.
        assertNull(ParserFactory.create(broken));
    }
}
