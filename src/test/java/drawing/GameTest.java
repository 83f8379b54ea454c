/*
 * Tests a whole game. Games starts Play from LevelList on the first level at easy, and taps are
 * fed to the GameBoard. finish plays the remaining pairs, checks the gameStatActivity Intent that
 * Play starts at the end, and builds that screen. The results are then checked on the stats
 * screen, in the levels file Play stores, and in LevelList's row.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talmeren.flipcard.GameStat;
import com.talmeren.flipcard.LevelList;
import com.talmeren.flipcard.Play;
import com.talmeren.flipcard.R;
import com.talmeren.flipcard.gameStatActivity;
import com.talmeren.flipcard.Levels.Level;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.Conversion;

/**
 * A whole game: LevelList, Play, and the stats stored and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** Plays the pairs after the taps already made, and opens the stats screen Play asks for. */
    static Activity finish(Play play, List<int[]> pairs, int expectedSelections) throws Exception {
        GameBoard board = Games.board(play);
        for (int[] pair : pairs) {
            // Lets at least 2 ms pass between pairs, so the game takes a nonzero time.
            Thread.sleep(2);
            Games.playPair(board, pair);
        }
        Intent shown = shadowOf(play).getNextStartedActivity();
        assertEquals(gameStatActivity.class.getName(), shown.getComponent().getClassName());
        // selections counts each pair of picks, right or wrong.
        assertEquals(expectedSelections, ((GameStat) shown.getSerializableExtra("stat")).selections);
        return Robolectric.buildActivity(gameStatActivity.class, shown).setup().get();
    }

    @Test
    public void perfectEasyGameIsStoredAndShown() throws Exception {
        Play play = Games.startPlay(0, 0);
        GameBoard board = Games.board(play);
        List<int[]> pairs = Games.pairs(board);
        // Easy is 4 by 3, so its 12 cards make 6 pairs.
        assertEquals(6, pairs.size());
        Activity stats = finish(play, pairs, 6);
        // One flip sound plays per card turned: 12.
        assertEquals(12, Games.flipsPlayed(board));
        assertTrue(play.isFinishing());

        assertEquals("easy", Games.text(stats, R.id.Difficulty));
        assertEquals("6", Games.text(stats, R.id.Selections));
        assertEquals("0", Games.text(stats, R.id.Incorrect));
        // 6 correct out of 6 selections.
        assertEquals("100.0%", Games.text(stats, R.id.Graph_Percent));

        // Position 0 in the stored file is the level just played.
        Level played = Games.storedLevels(play).get(0);
        assertEquals(1, played.stats.size());
        GameStat stat = played.stats.get(0);
        assertEquals(0, stat.difficulty);
        assertEquals(0, stat.incorrect);
        assertTrue(played.passedLevels[0]);

        LevelList list = Robolectric.setupActivity(LevelList.class);
        ListView lv = (ListView) list.findViewById(R.id.LevelList);
        View row = lv.getAdapter().getView(0, null, lv);
        // A reopened LevelList reads the stored stat for its difficulty and best time.
        assertEquals("on easy", Games.text(row, R.id.LevelList_Difficulty));
        assertEquals(Conversion.milsToTime(stat.time), Games.text(row, R.id.LevelList_BestTime));
    }

    @Test
    public void wrongPairCountsAndRepeatedTapsDoNot() throws Exception {
        Play play = Games.startPlay(0, 0);
        GameBoard board = Games.board(play);
        List<int[]> pairs = Games.pairs(board);
        // b is another pair, so picking a's card and then b's makes a mismatch; a is played
        // correctly afterwards.
        int[] a = pairs.remove(0), b = pairs.get(0);
        Games.tap(board, a[0], a[1]);
        // Tapping the card already picked is ignored: no selection and no flip.
        Games.tap(board, a[0], a[1]); // the card already picked
        Games.tap(board, b[0], b[1]); // a wrong pair
        Games.playPair(board, a);
        // Tapping a cleared cell is ignored too.
        Games.tap(board, a[0], a[1]); // a cleared cell
        Activity stats = finish(play, pairs, 7);
        // 14 flips: the 12 of a perfect game plus the 2 of the wrong pair.
        assertEquals(14, Games.flipsPlayed(board));
        assertEquals("7", Games.text(stats, R.id.Selections));
        assertEquals("1", Games.text(stats, R.id.Incorrect));
        // 6 correct out of 7 selections is 85.7%, shown to one decimal.
        assertEquals("85.7%", Games.text(stats, R.id.Graph_Percent));
    }
}
