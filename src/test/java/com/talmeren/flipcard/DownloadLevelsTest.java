/*
 * Tests DownloadLevels against a local LevelServer. Before each test, the proxy properties route
 * every HTTP request to that server, AsyncTasks run at once on the calling thread, and LevelList
 * is opened once so that the bundled levels are stored. Each test then opens DownloadLevels, idles
 * the main looper so that posted results reach the ListView, and drives its rows and buttons.
 * Afterwards the properties are cleared so that later tests reach no server.
 */
package com.talmeren.flipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmeren.flipcard.Levels.Level;

import drawing.Games;

import java.io.File;
import java.io.IOException;

import levelserver.LevelServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import util.ContentManager;

/**
 * DownloadLevels against the level server stand-in, which serves the levels Forest and Space;
 * Space is a bundled level, already stored once LevelList has run.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLevelsTest {
    LevelServer server;

    @Before
    public void start() throws IOException {
        // Port 0; the port actually used is read back through port() below.
        server = new LevelServer(0, new File("stubs/levels"));
        // With a proxy set, every http URL, whatever its host, goes to the server, so the level
        // URLs need no real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        // Runnable::run does each task's background work synchronously, so the results are ready
        // as soon as the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Running LevelList first stores the bundled levels, and DownloadLevels leaves those out
        // of its list.
        Robolectric.setupActivity(LevelList.class);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static DownloadLevels open() {
        DownloadLevels download = Robolectric.setupActivity(DownloadLevels.class);
        // Results are posted to the main looper, and idling delivers them before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return download;
    }

    static View row(DownloadLevels download, int position) {
        // Builds a row view the way the ListView would, without a layout pass.
        return download.lv.getAdapter().getView(position, null, download.lv);
    }

    @Test
    public void downloadNewLevelAndPlayItFromItsLocalSheet() {
        DownloadLevels download = open();
        // Only Forest is offered, because Space is already stored.
        assertEquals(1, download.lv.getCount());
        Level forest = (Level) download.lv.getItemAtPosition(0);
        assertEquals("Forest", forest.Name);
        assertEquals(new File(download.getFilesDir(), "forest_thumb.png").getPath(), forest.Thumb);
        View row = row(download, 0);
        assertNotNull(((ImageView) row.findViewById(R.id.Thumb)).getDrawable());

        View button = row.findViewById(R.id.LevelList_Download);
        button.performClick();
        // The button is disabled as soon as it is clicked, before the download is delivered.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        String sheet = new File(download.getFilesDir(), "forest_sheet.png").getPath();
        assertTrue(new File(sheet).exists());

        download.findViewById(R.id.Done).performClick();
        // Done starts LevelList, and LevelList is built from that exact Intent.
        LevelList list = Robolectric.buildActivity(LevelList.class, shadowOf(download).getNextStartedActivity())
                .setup().get();
        ListView lv = (ListView) list.findViewById(R.id.LevelList);
        // The downloaded level is listed at position 2, after the levels stored before it.
        assertEquals("Forest", ((Level) lv.getItemAtPosition(2)).Name);
        Games.pickLevel(list, 2, 0);
        // A downloaded level starts Play with fromAssets false, so its images come from local
        // files; the default of true makes a missing extra fail this check.
        assertFalse(shadowOf(list).peekNextStartedActivity().getBooleanExtra("fromAssets", true));
        Games.startPlay(list);
        // The first local image Play loads is the sheet that was just downloaded.
        assertEquals(sheet, Games.localImages.get(0));
    }

    @Test
    public void nothingNewOrNoServerShowsNoMore() {
        DownloadLevels download = open();
        row(download, 0).findViewById(R.id.LevelList_Download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        download.findViewById(R.id.Done).performClick();
        // With Forest downloaded nothing new remains, so a fresh DownloadLevels shows one row
        // named nomore.
        assertEquals("nomore", ((Level) open().lv.getItemAtPosition(0)).Name);

        // With the server stopped the fetch fails, and the same single nomore row is shown.
        server.stop();
        download = open();
        assertEquals(1, download.lv.getCount());
        assertEquals("nomore", ((Level) download.lv.getItemAtPosition(0)).Name);
    }

    @Test
    public void fromJsonSkipsStoredAndBrokenLevels() throws Exception {
        DownloadLevels download = open();
        String forest = "{\"levelName\":\"Forest\",\"thumbnail\":\"http://cards.example/Cards/Forest/forest_thumb.png\","
                + "\"spriteSheet\":\"http://cards.example/Cards/Forest/forest_sheet.png\",\"bgColor\":\"2e7d32\"}";
        // A new, complete level whose thumbnail can be fetched is accepted. Each case below breaks
        // one of those conditions: a name already stored, a missing bgColor, or a thumbnail the
        // server doesn't have.
        assertNotNull(download.fromJsonObj(new JSONObject(forest)));
        assertNull(download.fromJsonObj(new JSONObject(forest.replace("Forest\",", "Space\","))));
        assertNull(download.fromJsonObj(new JSONObject(forest.replace(",\"bgColor\":\"2e7d32\"", ""))));
        assertNull(download.fromJsonObj(new JSONObject(forest.replace("forest_thumb", "missing"))));

        download.levels.clear();
        // The entry 1 is not an object; it is skipped without stopping the rest of the array.
        download.loadJSONLevels("{\"levels\":[1," + forest + "]}");
        assertEquals(1, download.levels.size());
    }

    @Test
    public void failedDownloadThrowsAndLeavesNoFile() {
        // Any activity gives a files folder to download into.
        File folder = Robolectric.setupActivity(MainMenu.class).getFilesDir();
        assertThrows(IOException.class, () -> ContentManager.downloadFileReturnPath(
                "http://cards.example/Cards/Forest/missing.png", folder.getPath()));
        // The failed fetch leaves no empty file behind.
        assertFalse(new File(folder, "missing.png").exists());
    }
}
