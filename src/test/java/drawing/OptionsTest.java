/*
 * Tests Options. The sound toggle starts on; once switched off it must stay off after Options is
 * destroyed and rebuilt, and Play's flips must then be silent. The reset button opens the warning
 * dialog under tag fa. Cancel must clear nothing, and confirm must clear every stored level's
 * stats and passed flags.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.talmeren.flipcard.GameStat;
import com.talmeren.flipcard.Options;
import com.talmeren.flipcard.R;
import com.talmeren.flipcard.Levels.Level;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Options: the sound setting, kept across Options and handed to Play, and the reset of stats.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Test
    public void soundOffIsKeptAndSilencesPlay() throws Exception {
        ActivityController<Options> options = Robolectric.buildActivity(Options.class).setup();
        View toggle = options.get().findViewById(R.id.toggle_sound);
        assertTrue(toggle.isActivated());
        toggle.performClick();
        assertFalse(toggle.isActivated());
        // Destroying the activity shows that the setting is stored, not just held in the view.
        options.pause().stop().destroy();
        assertFalse(Robolectric.setupActivity(Options.class).findViewById(R.id.toggle_sound).isActivated());

        GameBoard board = Games.board(Games.startPlay(0, 0));
        // Play reads the stored setting: sounds is false and no flip sound plays.
        assertFalse(board.sounds);
        Games.playPair(board, Games.pairs(board).get(0));
        assertEquals(0, Games.flipsPlayed(board));
    }

    static DialogFragment warn(Options options) {
        // reset is the button's click handler, and any View serves as its argument.
        options.reset(new View(options));
        // Idling commits the dialog fragment, so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) options.getSupportFragmentManager().findFragmentByTag("fa");
    }

    @Test
    public void resetAsksThenClearsEveryLevel() throws Exception {
        Options options = Robolectric.setupActivity(Options.class);
        // Levels are written straight to the stored file, then Options is opened again so that it
        // loads them.
        Games.storeLevels(options, new ArrayList<>(Arrays.asList(
                Games.level("A", new GameStat(0, 6, 0, 1000)), Games.level("B", new GameStat(2, 12, 2, 9000)))));
        options = Robolectric.setupActivity(Options.class);

        warn(options).getDialog().findViewById(R.id.Warning_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel removed the fragment, and level B still has its one stat.
        assertEquals(null, options.getSupportFragmentManager().findFragmentByTag("fa"));
        assertEquals(1, Games.storedLevels(options).get(1).stats.size());

        // The stored file is read right after the click with no looper idle, so the reset must be
        // written synchronously.
        warn(options).getDialog().findViewById(R.id.Warning_confirm).performClick();
        for (Level level : Games.storedLevels(options)) {
            assertTrue(level.stats.isEmpty());
            // passedLevels is back to three false entries.
            assertTrue(Arrays.equals(new boolean[3], level.passedLevels));
        }
    }
}
