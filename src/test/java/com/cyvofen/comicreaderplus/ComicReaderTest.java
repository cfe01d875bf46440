package com.cyvofen.comicreaderplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvofen.comicreaderplus.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import comicserver.ComicServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComicReaderTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The launcher activity of the manifest, with INTERNET granted as a device grants it at install. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as responses and tasks arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @Test
    public void listShowsComicTitles() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("The Lighthouse Mystery", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("1962", ((TextView) list.getChildAt(1).findViewById(R.id.releaseYear)).getText().toString());
    }
}
