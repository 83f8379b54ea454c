/*
 * Helpers shared by the game tests. startPlay goes through LevelList and the difficulty dialog,
 * builds the Play that was asked for, and swaps in a ContentManager that records local image
 * paths. It then drives the renderer's surface callbacks and first frame by hand, since no GL
 * thread runs. tap turns a cell into the screen point where its card is drawn, and pairs reads the
 * dealt Grid by reflection. storedLevels and storeLevels read and write the serialized levels file
 * directly. localImages is static and reset by each startPlay, so it reflects only the last Play.
 */
package drawing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talmeren.flipcard.DifficultyDialouge;
import com.talmeren.flipcard.GameStat;
import com.talmeren.flipcard.Grid;
import com.talmeren.flipcard.LevelList;
import com.talmeren.flipcard.Play;
import com.talmeren.flipcard.R;
import com.talmeren.flipcard.Levels.Level;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import util.ContentManager;

/**
 * Plays as a user would: LevelList, a level and a difficulty, then Play, whose renderer is driven
 * as the GL thread would drive it on an 800 x 1000 screen, and taps on the cards it draws.
 */
public class Games {
    /**
     * Screen size passed to onSurfaceChanged; tap's arithmetic assumes these values.
     */
    static final int WIDTH = 800, HEIGHT = 1000;

    public static Play startPlay(int position, int difficulty) {
        LevelList list = Robolectric.setupActivity(LevelList.class);
        pickLevel(list, position, difficulty);
        return startPlay(list);
    }

    /** Taps the level's row, then the difficulty's button in the dialog that opens. */
    public static void pickLevel(LevelList list, int position, int difficulty) {
        ListView lv = (ListView) list.findViewById(R.id.LevelList);
        lv.performItemClick(null, position, 0);
        // Idling lets the dialog fragment commit, so it can be found by its tag ff.
        shadowOf(Looper.getMainLooper()).idle();
        DifficultyDialouge dialog = (DifficultyDialouge) list.getSupportFragmentManager().findFragmentByTag("ff");
        // lv1, lv2 and lv3 are the buttons for difficulties 0, 1 and 2.
        dialog.getDialog().findViewById(new int[] {R.id.lv1, R.id.lv2, R.id.lv3}[difficulty]).performClick();
    }

    public static String text(Object from, int id) {
        // Accepts an Activity or a View, so stats screens and list rows share one lookup.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The paths that the last Play's renderer loaded with ContentManager.loadLocalImg. */
    public static List<String> localImages = new ArrayList<>();

    /** Starts the Play that the activity asked for and draws its first frame. */
    public static Play startPlay(Activity from) {
        // Consumes the Intent the activity started, so a second call for the same start gets null.
        Play play = Robolectric.buildActivity(Play.class, shadowOf(from).getNextStartedActivity()).setup().get();
        GameRenderer renderer = board(play).mRenderer;
        localImages = new ArrayList<>();
        // Swapped in before the surface callbacks, so any local image they load is recorded.
        renderer.mgr = new ContentManager(play) {
            @Override
            public int loadLocalImg(String path, int slot) {
                localImages.add(path);
                return super.loadLocalImg(path, slot);
            }
        };
        // The three callbacks run in the order a GL thread would call them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        renderer.onDrawFrame(null);
        return play;
    }

    public static GameBoard board(Activity play) {
        return (GameBoard) play.findViewById(R.id.GBoard);
    }

    /** Taps the middle of card (i, j) where GameRenderer draws it. */
    public static void tap(GameBoard board, int i, int j) {
        // Rows are raised 2 world units on easy and 1 on normal, which centers 3 or 4 rows in the
        // 10-unit height. For example, card (0, 0) on easy is tapped at x = 1.5 × 800 / 9 ≈ 133
        // and y = 1000 − (1 + 0 + 2) × 100 = 700.
        float voffset = new float[] {2, 1, 0}[board.level];
        // world x runs from -0.5 to 8.5 and y from 0 to 10; screen y grows downward
        tapAt(board, (1.5f + 2 * i) * WIDTH / 9, HEIGHT - (1 + 2 * j + voffset) * HEIGHT / 10);
    }

    public static void tapAt(GameBoard board, float x, float y) {
        // Only a down event is sent, and that is all a pick needs.
        board.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    public static Grid grid(GameBoard board) throws Exception {
        // Read by reflection with access checks turned off.
        Field grid = GameRenderer.class.getDeclaredField("gameGrid");
        grid.setAccessible(true);
        return (Grid) grid.get(board.mRenderer);
    }

    /** The two cells of each pair on the board, as {i1, j1, i2, j2}. */
    public static List<int[]> pairs(GameBoard board) throws Exception {
        Grid grid = grid(board);
        Map<Float, int[]> pairs = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < grid.getH(); j++) {
                // The first cell with a value opens an entry with -1 for its partner, and the
                // second cell with that value fills the entry in place.
                int[] pair = pairs.putIfAbsent(grid.getCard(i, j), new int[] {i, j, -1, -1});
                if (pair != null) {
                    pair[2] = i;
                    pair[3] = j;
                }
            }
        }
        // HashMap order, so the pairs come in no set order and tests may take any of them.
        return new ArrayList<>(pairs.values());
    }

    public static void playPair(GameBoard board, int[] pair) {
        tap(board, pair[0], pair[1]);
        tap(board, pair[2], pair[3]);
    }

    public static int flipsPlayed(GameBoard board) {
        // Counts playbacks of the flip sound on the board's sound pool, one per card turned.
        return shadowOf(board.gamesounds).getResourcePlaybacks(R.raw.flip2).size();
    }

    /** A bundled-style level with these games played, each difficulty played marked passed. */
    public static Level level(String name, GameStat... stats) {
        Level level = new Level();
        level.Name = name;
        level.Thumb = "space_thumb.png";
        level.fromAssets = true;
        for (GameStat stat : stats) {
            level.stats.add(stat);
            // stat.difficulty indexes passedLevels, so it must be 0, 1 or 2.
            level.passedLevels[stat.difficulty] = true;
        }
        return level;
    }

    static File levelsFile(Context ctx) {
        // No separator: the name is the files folder's path with levels appended, which is not a
        // file inside that folder.
        return new File(ctx.getFilesDir().getPath() + "levels");
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Level> storedLevels(Context ctx) throws Exception {
        // The file holds one ArrayList written by writeObject, so Level must be serializable.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(levelsFile(ctx)))) {
            return (ArrayList<Level>) in.readObject();
        }
    }

    public static void storeLevels(Context ctx, ArrayList<Level> levels) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(levelsFile(ctx)))) {
            out.writeObject(levels);
        }
    }
}
