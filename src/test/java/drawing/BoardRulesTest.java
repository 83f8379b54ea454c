/*
 * Checks that GameBoard maps a screen tap to the right cell on each difficulty, using Games.tap,
 * which aims where GameRenderer draws each card. Also checks which sprite-sheet frames
 * Card.setCard picks for a card value.
 */
package drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talmeren.flipcard.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GameBoard's mapping of a tap to the card drawn there, and Card.setCard's cell.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    @Test
    public void tapPicksTheCardDrawnThereOnEachDifficulty() {
        int[] rows = {3, 4, 5};
        for (int level = 0; level < 3; level++) {
            // A bare Activity is enough to send Play the level extra; Games.startPlay then builds
            // Play from that Intent.
            Activity from = Robolectric.setupActivity(Activity.class);
            from.startActivity(new Intent(RuntimeEnvironment.getApplication(), Play.class).putExtra("level", level));
            GameBoard board = Games.board(Games.startPlay(from));
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < rows[level]; j++) {
                    // curCard is reset so that each tap counts as a first pick, stored in card1.
                    board.curCard = 0;
                    Games.tap(board, i, j);
                    assertArrayEquals(new int[] {i, j}, board.mRenderer.card1);
                }
            }
            // a tap above the board, in the band trimmed on easy and normal, picks nothing
            board.curCard = 0;
            // Screen y 40 is world y 9.6. That is above the top row on easy, whose rows end at 8,
            // and on normal, where they end at 9. On hard, with rows reaching 10, the same point
            // is on a card and counts as a pick.
            Games.tapAt(board, 100, 40);
            assertEquals(level == 2 ? 1 : 0, board.curCard);
        }
    }

    @Test
    public void setCardChoosesTheSheetCell() {
        Card card = new Card("", "");
        // Values from these checks: 7 gives vFrame 2 and hFrame 1. A fraction such as 4.9 still
        // lands on whole frames. 12 gives the same frames as 11.
        card.setCard(7);
        assertEquals(2, card.vFrame, 0);
        assertEquals(1, card.hFrame, 0);
        card.setCard(4.9f);
        assertEquals(1, card.vFrame, 0);
        assertEquals(1, card.hFrame, 0);
        card.setCard(11);
        assertEquals(3, card.vFrame, 0);
        assertEquals(2, card.hFrame, 0);
        card.setCard(12);
        assertEquals(3, card.vFrame, 0);
        assertEquals(2, card.hFrame, 0);
    }
}
