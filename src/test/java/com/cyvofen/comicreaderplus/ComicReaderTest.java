/*
 * Runs the app under Robolectric against a local ComicServer that serves sample feeds. It drives
 * the real screens: the comic list, the details with their size lookup and related pictures,
 * download and removal, the reader, and the character screens. Each test starts its own server,
 * which is stopped afterwards, and waits for network work by running the main looper in waitFor.
 * Some tests first write files into a temporary folder or into the download folder on the device.
 */
package com.cyvofen.comicreaderplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvofen.comicreaderplus.activity.MainActivity;
import com.cyvofen.comicreaderplus.activity.ReaderActivity;
import com.cyvofen.comicreaderplus.adapter.Status;
import com.cyvofen.comicreaderplus.fragment.DetailsFragment;
import com.sun.net.httpserver.HttpServer;

import comicserver.ComicServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComicReaderTest {

    /**
     * The sample comic used in the Salt Desert download and size checks; a download must save
     * exactly its bytes.
     */
    private static final File SALT_DESERT = new File(ComicServer.SAMPLE_DATA, "Tintin/download/salt_desert.cbz");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay stops the server at once, after every test that started one.
            server.stop(0);
        }
    }

    /** The launcher activity of the manifest, with INTERNET granted as a device grants it at install. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the cast fails if the launcher is
        // not a MainActivity; setup() takes the activity through create, start and resume.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as responses and tasks arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds. Each advances the main looper's clock by 20 ms and runs what falls
        // due, checks the condition, then sleeps 20 ms of real time so the server and worker
        // threads can answer. A condition that never holds fails after about 10 s of sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked right after idling, so one that already holds costs one
            // round and no sleep.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(final AdapterView<?> view, final int position) throws InterruptedException {
        // Rows exist only once the adapter has data and the list has laid them out. The position
        // is also passed as the id, which matches the adapters' getItemId.
        waitFor(() -> view.getChildCount() > position);
        view.performItemClick(view.getChildAt(position), position, position);
    }

    /** Taps the list's comic and waits for its details screen and related pictures. */
    private static View openComic(MainActivity activity, int position) throws InterruptedException {
        click((ListView) activity.findViewById(R.id.list), position);
        return detailsOnScreen(activity);
    }

    private static View detailsOnScreen(MainActivity activity) throws InterruptedException {
        // First the details fragment must fill the frame, then its related-pictures strip must
        // hold at least one item, which means the related feed has arrived.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DetailsFragment);
        final View details = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitFor(() -> ((TwoWayView) details.findViewById(R.id.horizontalScrollView)).getAdapter().getCount() > 0);
        return details;
    }

    private static CharSequence notificationText(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification with id 1, where the download tests expect both the success text
        // and the failure text.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static File downloaded(String name) {
        // The folder where the download tests expect comics to be saved and from which removal
        // deletes them.
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Tintin/" + name);
    }

    /** Serves, from the temporary folder, a copy of a sample feed whose object at index lacks key. */
    private void serveWithout(String feed, int index, String key) throws Exception {
        JSONArray objects = new JSONArray(new String(Files.readAllBytes(new File(ComicServer.SAMPLE_DATA, feed).toPath()), StandardCharsets.UTF_8));
        // Only the object at index loses its key; every other object and key stays as it is in the
        // sample.
        objects.getJSONObject(index).remove(key);
        File file = new File(temp.getRoot(), feed);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), objects.toString().getBytes(StandardCharsets.UTF_8));
        // The server serves the temporary folder, which holds only what the test put there, so a
        // test that needs other sample files copies them in first, as comicMissingAKeyIsSkipped
        // does.
        server = ComicServer.start(temp.getRoot());
    }

    @Test
    public void listShowsComicTitles() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The sample feed lists two comics, and the tests rely on The Lighthouse Mystery at row 0
        // and Journey to the Salt Desert at row 1.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("The Lighthouse Mystery", text(list.getChildAt(0), R.id.title));
        assertEquals("1962", text(list.getChildAt(1), R.id.releaseYear));
    }

    @Test
    public void comicMissingAKeyIsSkipped() throws Exception {
        new File(temp.getRoot(), "Tintin/related").mkdirs();
        Files.copy(new File(ComicServer.SAMPLE_DATA, "Tintin/related/salt_desert.json").toPath(),
                new File(temp.getRoot(), "Tintin/related/salt_desert.json").toPath());
        // Comic 0 loses "story", so the list keeps one comic and row 0 now opens Salt Desert. Only
        // that comic's related feed is copied in, because only its details are opened.
        serveWithout("Tintin/tintin.json", 0, "story");

        MainActivity activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View details = openComic(activity, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Journey to the Salt Desert", text(details, R.id.title_text));
    }

    @Test
    public void detailsShowStorySizeAndRelatedPictures() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        final View details = openComic(activity, 1);

        assertEquals("Journey to the Salt Desert", text(details, R.id.title_text));
        assertTrue(text(details, R.id.story).startsWith("A stolen map"));
        assertEquals(3, ((TwoWayView) details.findViewById(R.id.horizontalScrollView)).getAdapter().getCount());
        waitFor(() -> text(details, R.id.comic_size).length() > 0);
        // The length is divided by 1024 as integers first, then by 1024.0, and "#.00" keeps two
        // decimals. So 3,250,000 bytes gives 3173, then 3.0986, shown as "3.10"; below 1 MB there
        // is no leading zero, as in ".50".
        assertEquals("File Size: " + new DecimalFormat("#.00").format(SALT_DESERT.length() / 1024 / 1024.0) + "MB",
                text(details, R.id.comic_size));

        // Back from the characters rebuilds the details from their kept pictures; the next comic still gets its own.
        shadowOf(activity).clickMenuItem(R.id.menu_characters);
        waitFor(() -> activity.findViewById(R.id.character_groups) != null);
        activity.onBackPressed();
        // The first Back leaves the characters for the details, and the second returns to the
        // list.
        activity.onBackPressed();
        assertEquals("The Lighthouse Mystery", text(openComic(activity, 0), R.id.title_text));

        // A size lookup that answers no number leaves the size line empty.
        server.createContext("/Tintin/download/getSize.php", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("File not found".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        // Back to the list before reopening, so the details and their size lookup are built anew.
        activity.onBackPressed();
        final View again = openComic(activity, 1);
        // Size lookups run one after another, so this runs once the lookup has posted its answer.
        final AtomicBoolean looked = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> looked.set(true));
        waitFor(looked::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(again, R.id.comic_size));
    }

    @Test
    public void statusReportOfOneComicLeavesAnotherAlone() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        // The first comic's download reports it is under way, then that it failed, while the second is opened.
        Status.setKeyName("lighthouse.cbz");
        Status.setKeyStatus("DOWNLOADING");
        openComic(activity, 1);
        activity.onBackPressed();
        Status.setKeyStatus("FAILED");
        openComic(activity, 1);
        activity.onBackPressed();
        // Row 0 is Lighthouse, the comic the reports named; after DOWNLOADING and then FAILED, its
        // Download button must be shown again.
        assertEquals(View.VISIBLE, openComic(activity, 0).findViewById(R.id.download).getVisibility());
    }

    @Test
    public void downloadAfterPermissionThenReadPageByPage() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        View details = openComic(activity, 1);

        details.findViewById(R.id.download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The press asks for storage permission through the activity. The test grants it in the
        // shadow application, then delivers the answer to MainActivity, which passes it on to the
        // details fragment.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        final View read = details.findViewById(R.id.read);
        // Read becomes visible only when the download has finished, so from then on the saved file
        // must equal the sample byte for byte.
        waitFor(() -> read.getVisibility() == View.VISIBLE);
        assertArrayEquals(Files.readAllBytes(SALT_DESERT.toPath()), Files.readAllBytes(downloaded("salt_desert.cbz").toPath()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.remove).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.download).getVisibility());
        assertEquals("SUCCESS", Status.getKeyStatus());
        assertEquals("Download is complete", notificationText(activity));

        activity.onBackPressed();
        // Reopened from the list, the details must still find the saved file and offer Read.
        details = openComic(activity, 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.read).getVisibility());

        details.findViewById(R.id.read).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // ReaderFragment returns its ImageView as its view, so the ImageView is the content
        // frame's only child.
        ImageView page = (ImageView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        // Taps are placed by width, so the view must be laid out before they are sent.
        waitFor(() -> page.getWidth() > 0);
        // Over the sample's three pages, 600, 640 and 560 wide: a left tap on page 0 stays put,
        // two right taps reach page 2, a third right tap stays on the last page, and a left tap
        // goes back to page 1.
        assertEquals(600, pageWidth(page));
        assertEquals(600, tap(page, false));
        assertEquals(640, tap(page, true));
        assertEquals(560, tap(page, true));
        assertEquals(560, tap(page, true));
        assertEquals(640, tap(page, false));
    }

    private static int pageWidth(ImageView page) {
        return ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth();
    }

    /** A tap on the right or left half of the page; returns the width of the page then shown. */
    private static int tap(ImageView page, boolean right) {
        // At 75% or 25% of the width, well clear of the half that ReaderFragment compares against;
        // a width of 480 gives x 360 or 120 against 240.
        float x = right ? page.getWidth() * 0.75f : page.getWidth() * 0.25f;
        long now = SystemClock.uptimeMillis();
        // DOWN comes first so the gesture is taken up; the reader turns the page only on UP.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        return pageWidth(page);
    }

    @Test
    public void readerSurvivesAFileNoParserTakes() throws Exception {
        // A .txt file is neither a directory nor named .cbz or .zip, so ParserFactory returns null
        // and the reader shows its toast instead of crashing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra("PARAM_HANDLER", temp.newFile("notes.txt"));
        Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        assertEquals("This comic can't be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAsksFirstThenDeletes() throws Exception {
        File file = downloaded("lighthouse.cbz");
        file.getParentFile().mkdirs();
        // Copied before launch, so the details find the comic already downloaded and offer Remove.
        Files.copy(new File(ComicServer.SAMPLE_DATA, "Tintin/download/lighthouse.cbz").toPath(), file.toPath());
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        View details = openComic(activity, 0);

        details.findViewById(R.id.remove).performClick();
        // With the negative answer the file must stay, and a toast says so.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "File is not deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.exists());

        details.findViewById(R.id.remove).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Book is deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, details.findViewById(R.id.download).getVisibility());
        assertEquals("DELETED", Status.getKeyStatus());
    }

    @Test
    public void failedDownloadShowsDownloadAgain() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        // Granted up front, so the download press starts at once instead of asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As DownloadList passes a comic: title, thumbnail, related pictures, download URL, story.
        Fragment detail = new DetailsFragment();
        Bundle data = new Bundle();
        // The download URL names missing.cbz, whose download this test expects to fail and leave
        // nothing saved.
        data.putStringArray("data", new String[]{"Lost issue", "http://comicserver.example/Tintin/images/cover1.png",
                "http://comicserver.example/Tintin/related/lighthouse.json", "http://comics.example/Tintin/download/missing.cbz", "Gone."});
        detail.setArguments(data);
        activity.pushFragment(detail);
        final View details = detailsOnScreen(activity);

        details.findViewById(R.id.download).performClick();
        waitFor(() -> "missing.cbz".equals(Status.getKeyName()) && "FAILED".equals(Status.getKeyStatus()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.download).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.read).getVisibility());
        assertFalse(downloaded("missing.cbz").exists());
        assertEquals("Downloading Failed", notificationText(activity));
    }

    /** Opens the characters from the menu, presses the second group and returns its grid of characters. */
    private static GridView villains(MainActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.menu_characters);
        waitFor(() -> activity.findViewById(R.id.character_groups) != null);
        final RecyclerView groups = (RecyclerView) activity.findViewById(R.id.character_groups);
        waitFor(() -> groups.getChildCount() == 2);
        assertEquals("Villains", text(groups.getChildAt(1), R.id.character_group_name));
        // The press opens a CharacterList for the Villains feed URL, and that screen fills the
        // grid.
        groups.getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.grid) != null);
        return (GridView) activity.findViewById(R.id.grid);
    }

    @Test
    public void characterGroupListAndDetails() throws Exception {
        server = ComicServer.start(ComicServer.SAMPLE_DATA);
        MainActivity activity = launch();
        final GridView grid = villains(activity);
        // The Villains feed has three characters, and index 1, between Smuggler and Caravan Boss,
        // is Map Thief.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Smuggler", text(grid.getChildAt(0), R.id.name));
        assertEquals("Caravan Boss", text(grid.getChildAt(2), R.id.name));

        click(grid, 1);
        waitFor(() -> activity.findViewById(R.id.character_name) != null);
        View details = activity.findViewById(android.R.id.content);
        assertEquals("Map Thief", text(details, R.id.character_name));
        assertEquals("Nationality: Unknown", text(details, R.id.character_nationality));
        assertEquals("Occupation: Forger", text(details, R.id.character_occupation));
        assertEquals("First appearance: Journey to the Salt Desert", text(details, R.id.character_first));
        assertEquals("Last appearance: Journey to the Salt Desert", text(details, R.id.character_last));
        assertEquals("Copies old charts and sells the originals.", text(details, R.id.character_description));

        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.grid) != null);
    }

    @Test
    public void characterMissingAKeyIsSkipped() throws Exception {
        // Character 1, Map Thief, loses "description", so the grid keeps two characters and index
        // 1 becomes Caravan Boss.
        serveWithout("Tintin/characters/villains.json", 1, "description");
        MainActivity activity = launch();
        final GridView grid = villains(activity);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(2, grid.getAdapter().getCount());

        click(grid, 1);
        waitFor(() -> activity.findViewById(R.id.character_name) != null);
        View details = activity.findViewById(android.R.id.content);
        assertEquals("Caravan Boss", text(details, R.id.character_name));
        assertEquals("Keeps the caravan town off every map.", text(details, R.id.character_description));
    }
}
