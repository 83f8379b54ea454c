/*
 * Drives the stats screens under Robolectric and reads back the labels they fill. Each test either
 * stores levels through store or passes a GameStat in an Intent, then builds the activity.
 * gameStatActivity is also checked for two things: how its CircleGraph renderer orders an added
 * entry against a frame being drawn, and its two ways out. OverallStats is checked for stepping
 * between difficulties and for closing when there are no games. LevelList rows are checked for
 * passed and best marks, and LevelExpandableAdapter through its group and child views.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmeren.flipcard.GameStat;
import com.talmeren.flipcard.LevelList;
import com.talmeren.flipcard.MainMenu;
import com.talmeren.flipcard.OverallStats;
import com.talmeren.flipcard.R;
import com.talmeren.flipcard.gameStatActivity;
import com.talmeren.flipcard.Levels.Level;
import com.talmeren.flipcard.Levels.LevelExpandableAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that show stats: gameStatActivity, OverallStats and LevelList's rows, and
 * LevelExpandableAdapter as a caller would use it.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {
    /**
     * Copies the levels into a modifiable ArrayList, since Arrays.asList alone is fixed-size, and
     * hands them to Games.storeLevels with the test application as context, so each test sets up
     * exactly the levels its screen reads.
     */
    static void store(Level... levels) throws Exception {
        Games.storeLevels(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(levels)));
    }

    @Test
    public void gameStatShowsTheStatAndLeaves() throws Exception {
        // The checks below read GameStat(1, 10, 2, 65000) as difficulty 1, 10 selections, 2 wrong
        // and 65000 ms. 65000 ms is 1 min 5 s, so 0:1:05, and 8 right of 10 gives 80.0%.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gameStatActivity.class)
                .putExtra("stat", new GameStat(1, 10, 2, 65000));
        gameStatActivity screen = Robolectric.buildActivity(gameStatActivity.class, intent).setup().get();
        assertEquals("normal", Games.text(screen, R.id.Difficulty));
        assertEquals("10", Games.text(screen, R.id.Selections));
        assertEquals("2", Games.text(screen, R.id.Incorrect));
        assertEquals("0:1:05", Games.text(screen, R.id.Time));
        assertEquals("80.0%", Games.text(screen, R.id.Graph_Percent));
        CircleGraph graph = (CircleGraph) screen.findViewById(R.id.Graph);
        // Entry 1 holds the wrong share, 2 of 10 = 0.2.
        assertEquals(0.2f, graph.renderer.entries.get(1).Percent, 1e-6);

        // an entry added on the UI thread while the GL thread draws a frame waits for that frame
        Thread ui = new Thread(() -> graph.addEntry(0.5f, new float[] {0, 0, 1}));
        // The replaced Graph starts the UI thread on the first Draw only, through the NEW check,
        // then waits at most 200 ms for it. If addEntry is blocked until the frame ends, the join
        // times out and the frame finishes instead of deadlocking. ui.join() after onDrawFrame
        // then waits for the add, and the count of three shows it landed.
        graph.renderer.graph = new Graph() {
            @Override
            void Draw(float[] mvpMatrix, float radius, float percent, float[] color) {
                if (ui.getState() == Thread.State.NEW) {
                    ui.start();
                    try {
                        ui.join(200);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        graph.renderer.onDrawFrame(null);
        ui.join();
        assertEquals(3, graph.renderer.entries.size());

        // the ad stand-in's failed load has closed the "Loading" dialog
        shadowOf(Looper.getMainLooper()).idle();
        // idle() above runs the runnable that InterstitialAd.loadAd posted on the main looper,
        // which calls onAdFailedToLoad; the latest dialog must be the ProgressDialog, already
        // hidden.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The click handler is called directly with a null View; the next started activity must be
        // LevelList.
        screen.NextLvl(null);
        assertEquals(LevelList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A fresh screen, so the dismiss check does not depend on the LevelList start above.
        screen = Robolectric.buildActivity(gameStatActivity.class, intent).setup().get();
        screen.dismiss(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void overallStatsStepsThroughTheDifficultiesPlayed() throws Exception {
        // Easy games are A at 30 s and 50 s and B at 20 s; the only normal game is B at 70 s. The
        // screen opens on easy with the fastest game, B's 20 s with 12 selections and 3 wrong, so
        // 9 of 12 = 75.0%.
        store(Games.level("A", new GameStat(0, 10, 2, 30000), new GameStat(0, 10, 0, 50000)),
                Games.level("B", new GameStat(0, 12, 3, 20000), new GameStat(1, 16, 4, 70000)));
        OverallStats stats = Robolectric.setupActivity(OverallStats.class);
        assertEquals("easy", Games.text(stats, R.id.Difficulty));
        assertEquals("B", Games.text(stats, R.id.Name));
        assertEquals("0:0:20", Games.text(stats, R.id.Time));
        assertEquals("0:0:30", Games.text(stats, R.id.Time_Average));
        assertEquals("12", Games.text(stats, R.id.Selections));
        assertEquals("3", Games.text(stats, R.id.Incorrect));
        assertEquals("75.0%", Games.text(stats, R.id.Graph_Percent));

        // Pins the current order of labels, repeats included, for three next presses and then two
        // back presses starting where next left off; changing how the screen steps means changing
        // these arrays.
        String[] afterNext = {"normal", "normal", "easy"};
        for (String difficulty : afterNext) {
            stats.next(null);
            assertEquals(difficulty, Games.text(stats, R.id.Difficulty));
        }
        String[] afterBack = {"easy", "normal"};
        for (String difficulty : afterBack) {
            stats.back(null);
            assertEquals(difficulty, Games.text(stats, R.id.Difficulty));
        }
    }

    @Test
    public void overallStatsWithNoGamesSaysSoAndCloses() throws Exception {
        // The screen finishes at once both with nothing stored and with a level that has no games;
        // the toast is checked after the second case.
        assertTrue(Robolectric.setupActivity(OverallStats.class).isFinishing());
        store(Games.level("A"));
        assertTrue(Robolectric.setupActivity(OverallStats.class).isFinishing());
        assertEquals("There are no stats available yet.\n please play more games.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelListMarksPassedAndBestOfAllLevels() throws Exception {
        // A and B tie on easy: the later level holds the best
        store(Games.level("A", new GameStat(0, 6, 0, 20000), new GameStat(2, 10, 0, 40000)),
                Games.level("B", new GameStat(0, 6, 0, 20000), new GameStat(1, 8, 0, 90000)),
                Games.level("C"));
        // In each row, enabled means that level passed the difficulty, and activated means it
        // holds the best time of all levels there. A passed easy and hard and holds hard's only
        // time (lv3), but not easy's tie. B holds easy and normal, and its row shows its highest
        // difficulty. C has no games, so it gets the placeholder time and lv1 disabled.
        LevelList list = Robolectric.setupActivity(LevelList.class);
        ListView lv = (ListView) list.findViewById(R.id.LevelList);
        View a = lv.getAdapter().getView(0, null, lv), b = lv.getAdapter().getView(1, null, lv),
                c = lv.getAdapter().getView(2, null, lv);
        assertEquals("on hard", Games.text(a, R.id.LevelList_Difficulty));
        assertEquals("0:0:40", Games.text(a, R.id.LevelList_BestTime));
        assertTrue(a.findViewById(R.id.LevelList_lv1).isEnabled());
        assertFalse(a.findViewById(R.id.LevelList_lv2).isEnabled());
        assertFalse(a.findViewById(R.id.LevelList_lv1).isActivated());
        assertTrue(a.findViewById(R.id.LevelList_lv3).isActivated());
        assertEquals("on normal", Games.text(b, R.id.LevelList_Difficulty));
        assertTrue(b.findViewById(R.id.LevelList_lv1).isActivated());
        assertTrue(b.findViewById(R.id.LevelList_lv2).isActivated());
        assertEquals("--:--:--", Games.text(c, R.id.LevelList_BestTime));
        assertFalse(c.findViewById(R.id.LevelList_lv1).isEnabled());
    }

    @Test
    public void expandableAdapterShowsALevelAndWhatItPassed() {
        // MainMenu serves only as a live Activity context for inflating the adapter's views; the
        // FrameLayout gives them a parent.
        Activity activity = Robolectric.setupActivity(MainMenu.class);
        LevelExpandableAdapter adapter = new LevelExpandableAdapter(activity,
                new ArrayList<>(Arrays.asList(Games.level("Space", new GameStat(1, 8, 0, 1000)))));
        FrameLayout parent = new FrameLayout(activity);
        View group = adapter.getGroupView(0, false, null, parent);
        assertEquals("Space", Games.text(group, R.id.Name));
        assertNotNull(((ImageView) group.findViewById(R.id.Thumb)).getDrawable());
        // One GameStat at difficulty 1 gives a single child whose labels mark only Normal as
        // passed.
        assertEquals(1, adapter.getChildrenCount(0));
        View child = adapter.getChildView(0, 0, true, null, parent);
        assertEquals("Not Passed", Games.text(child, R.id.Easy_Passed));
        assertEquals("Passed", Games.text(child, R.id.Normal_Passed));
        assertEquals("Not Passed", Games.text(child, R.id.Hard_Passed));
    }
}
