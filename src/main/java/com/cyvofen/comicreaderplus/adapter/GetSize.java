/*
 * Sends a file name as a form-encoded POST to a fixed server script and returns the number the
 * script sends back. One static call does the whole exchange, and no state is kept between calls.
 */
package com.cyvofen.comicreaderplus.adapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class GetSize {

    /**
     * Asks the server for the size of the given file.
     */
    public static long getFileSize(String filename) throws IOException {
        String urlString = "http://comics.example/Tintin/download/getSize.php";
        int size = 0;
        URL url = new URL(urlString);
        URLConnection uc = url.openConnection();
        uc.setDoOutput(true);


        PrintStream ps = new PrintStream(uc.getOutputStream());
        // Sent as a form-encoded POST body, so filename is URL-encoded.
        ps.print( "filename=" + URLEncoder.encode(filename, "UTF-8") );
        uc.getInputStream();
        ps.close();


        BufferedReader in = new BufferedReader( new InputStreamReader( uc.getInputStream()));

        String inputLine;
        try {
            // Each line overwrites size, so only the last line's number is returned. An empty body
            // returns 0, and a line that is not a plain integer makes Integer.parseInt throw
            // NumberFormatException.
            while ((inputLine = in.readLine()) != null)
                size = Integer.parseInt(inputLine);
        } finally {
            in.close();
        }

        return size;
    }
}
