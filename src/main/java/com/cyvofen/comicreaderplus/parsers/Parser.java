/*
 * Contract for comic readers: parse a File, return numbered pages as streams, count pages, clean
 * up, and name a type.
 */
package com.cyvofen.comicreaderplus.parsers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface Parser
{
    public void parse(File comic) throws IOException;
    public InputStream getPage(int page) throws IOException;
    public int numPages();
    public void destroy() throws IOException;
    public String getType();
}
