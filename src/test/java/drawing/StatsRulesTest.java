/*
 * Plain unit tests of the rules behind the stats: best and average per difficulty on Level, the
 * best overall time, milliseconds to text, hex to RGBA floats, and which entries
 * CircleGraphRenderer keeps.
 */
package drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talmeren.flipcard.GameStat;
import com.talmeren.flipcard.Levels.Level;

import org.junit.Test;

import util.Conversion;

/**
 * The rules the stats rest on: Level's best and average times, time and colour conversion, and the
 * circle graph's entries.
 */
public class StatsRulesTest {
    @Test
    public void levelBestAndAverageTimes() {
        // first and tie both take 3000 on difficulty 0; the best returned is first, the earlier
        // one in list order.
        GameStat first = new GameStat(0, 6, 0, 3000), tie = new GameStat(0, 6, 0, 3000);
        Level level = Games.level("A", new GameStat(0, 6, 0, 5000), first, tie, new GameStat(1, 8, 0, 3000),
                new GameStat(2, 10, 0, 9000));
        assertSame(first, level.findBestStatByDifficulty(0));
        assertNull(Games.level("B", first).findBestStatByDifficulty(2));
        // Averages difficulty 0 only: (5000 + 3000 + 3000) / 3 = 3666, with the fraction dropped.
        assertEquals(3666, level.findAverage(0));
        // With no games the average is 0, with no division by zero.
        assertEquals(0, Games.level("B").findAverage(0));

        assertEquals(3000, level.getBestTime());
        assertEquals(1, level.getBestTimeLevel());
        // With no stats, getBestTime gives 0 and getBestTimeLevel gives -1.
        assertEquals(0, Games.level("B").getBestTime());
        assertEquals(-1, Games.level("B").getBestTimeLevel());
    }

    @Test
    public void conversions() {
        // Hours, unpadded minutes and two-digit seconds: 3725000 ms is 1 h 2 min 5 s.
        assertEquals("1:2:05", Conversion.milsToTime(3725000));
        // Partial seconds are dropped, so 59999 ms shows 59 s.
        assertEquals("0:0:59", Conversion.milsToTime(59999));
        assertEquals("0:1:10", Conversion.milsToTime(70000));
        // Each hex pair becomes one channel divided by 255, and alpha is 1.
        assertArrayEquals(new float[] {1, 128 / 255f, 0, 1}, Conversion.hexToFloatColor("FF8000"), 1e-6f);
    }

    @Test
    public void circleGraphDropsEntriesOutsideZeroToOne() {
        CircleGraphRenderer renderer = new CircleGraphRenderer();
        // Values 1 and 0 fall inside the range and are kept; -0.1 and 1.1 are dropped, so two
        // entries remain.
        renderer.setChart(1, new float[] {0, 1, 0});
        renderer.setChart(-0.1f, new float[] {1, 0, 0});
        renderer.setChart(1.1f, new float[] {1, 0, 0}, 0.3f);
        renderer.setChart(0, new float[] {1, 0, 0, 0.5f}, 0.3f);
        assertEquals(2, renderer.entries.size());
        // A three-part colour gets alpha 1 appended.
        assertArrayEquals(new float[] {0, 1, 0, 1}, renderer.entries.get(0).Color, 0);
        renderer.clearChart();
        assertEquals(0, renderer.entries.size());
    }
}
