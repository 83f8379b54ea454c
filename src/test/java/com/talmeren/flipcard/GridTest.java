/*
 * Unit tests of Grid that run without Android. One test checks the deal on each difficulty. The
 * other walks setfound through a wrong pair, a self pair and a right pair, then clears every cell
 * to reach a win. Cells are indexed (i, j), with i across 4 columns and j over getH rows; a
 * cleared or out-of-range cell reads as -1.
 */
package com.talmeren.flipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Grid's deal, setfound and checkWin.
 */
public class GridTest {
    @Test
    public void dealsEachValueTwiceOnEachDifficulty() {
        int[] rows = {3, 4, 5};
        for (int level = 0; level < 3; level++) {
            Grid grid = new Grid(level);
            assertEquals(rows[level], grid.getH());
            // Card values index count, so they lie in 0 to getMax() - 1, and each of 1 to getMax()
            // - 1 must be dealt exactly twice.
            int[] count = new int[grid.getMax()];
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < grid.getH(); j++)
                    count[(int) grid.getCard(i, j)]++;
            for (int value = 1; value < grid.getMax(); value++)
                assertEquals(2, count[value]);
            // Column 4 and row getH() lie just outside the board and read as -1.
            assertEquals(-1, grid.getCard(4, 0), 0);
            assertEquals(-1, grid.getCard(0, grid.getH()), 0);
        }
    }

    @Test
    public void setfoundClearsOnlyAPairAndCheckWinNeedsAllCleared() {
        Grid grid = new Grid(0);
        // Indexed by value: cell[v] keeps the first cell holding v, and other keeps the second
        // cell holding 1.
        int[][] cell = new int[7][];
        int[] other = null;
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 3; j++) {
                int v = (int) grid.getCard(i, j);
                if (cell[v] == null) cell[v] = new int[] {i, j};
                else if (v == 1) other = new int[] {i, j};
            }
        // Two different values, and a cell paired with itself, must both leave the board
        // unchanged.
        grid.setfound(cell[1], cell[2]);
        grid.setfound(cell[1], cell[1]);
        assertEquals(1, grid.getCard(cell[1][0], cell[1][1]), 0);
        assertEquals(2, grid.getCard(cell[2][0], cell[2][1]), 0);

        grid.setfound(cell[1], other);
        assertEquals(-1, grid.getCard(cell[1][0], cell[1][1]), 0);
        assertEquals(-1, grid.getCard(other[0], other[1]), 0);
        assertFalse(grid.checkWin());
        // Trying every ordered pair of cells is sure to hit each matching pair, so every cell ends
        // up cleared.
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 4; k++)
                    for (int l = 0; l < 3; l++)
                        grid.setfound(new int[] {i, j}, new int[] {k, l});
        assertTrue(grid.checkWin());
    }
}
