/*
 * Launches the app under Robolectric against a local HTTP server that serves the sample data, then
 * prints the title and release year of each row on the first screen. The server is started before
 * the activity, because start() sets the http.proxyHost and http.proxyPort properties that route
 * the app's requests to it.
 */
package com.cyvofen.comicreaderplus;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvofen.comicreaderplus.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import comicserver.ComicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not part of the test run): `mvn test -Dtest=StartApp` launches the app under Robolectric
 * against the stand-in server on the sample data and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = ComicReaderTest.launch();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Reading the list before any rows are shown would print an empty listing.
        ComicReaderTest.waitFor(() -> list.getChildCount() > 0);
        System.out.println("Comic list:");
        for (int i = 0; i < list.getChildCount(); i++) {
            // getChildAt returns only views currently laid out, so a list longer than the screen
            // prints just its visible rows.
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()
                    + " (" + ((TextView) list.getChildAt(i).findViewById(R.id.releaseYear)).getText() + ")");
        }
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
