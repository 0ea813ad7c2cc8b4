/*
 * Plain JUnit tests of Puzzle, run with no Android runtime. The scramble test compares a
 * solvability invariant before and after scrambling and checks that each tile is still on the
 * board. The move tests walk a gap by hand through rejected moves, including row wrap-around and
 * out-of-range places.
 */
package com.bradatro.livewallpaper.sunnyleone;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of the puzzle board that the slider puzzle rests on. */
public class PuzzleTest {

    /** Inversions among the tiles, plus the gap's row on boards of even width: moves keep its parity. */
    private static int parity(Puzzle puzzle) {
        // The gap is skipped both as the first and as the second tile of a pair. On a solved 2x3
        // board there are 0 inversions and the gap is in row 2, so the parity is (0 + 2) % 2 = 0.
        int count = puzzle.getWidth() * puzzle.getHeight();
        int inversions = 0;
        int gapRow = 0;
        for (int i = 0; i < count; i++) {
            if (puzzle.isGap(puzzle.getTile(i))) {
                gapRow = i / puzzle.getWidth();
                continue;
            }
            for (int j = i + 1; j < count; j++) {
                if (!puzzle.isGap(puzzle.getTile(j)) && puzzle.getTile(j) < puzzle.getTile(i)) inversions++;
            }
        }
        return (inversions + (puzzle.getWidth() % 2 == 0 ? gapRow : 0)) % 2;
    }

    @Test
    public void scrambledBoardsHoldEveryTileAndStaySolvable() {
        // Both sizes have even width, so the gap-row term of parity is exercised.
        int[][] sizes = { { 2, 3 }, { 4, 6 } };
        for (int[] size : sizes) {
            Puzzle puzzle = new Puzzle();
            puzzle.init(size[0], size[1]);
            int solvedParity = parity(puzzle);
            puzzle.scramble();
            assertFalse(puzzle.isSolved());
            assertEquals(solvedParity, parity(puzzle));
            boolean[] seen = new boolean[size[0] * size[1]];
            // Every tile marked means the board is still a permutation, with no tile lost or
            // doubled.
            for (int place = 0; place < seen.length; place++) seen[puzzle.getTile(place)] = true;
            for (boolean tile : seen) assertTrue(tile);
        }
    }

    @Test
    public void onlyTilesBesideTheGapMove() {
        Puzzle puzzle = new Puzzle();
        puzzle.init(3, 3);
        // The gap starts at place 8 of the 3x3 board. Places 0 and 6 are not beside it, and -1 and
        // 9 are off the board.
        assertFalse(puzzle.move(0));
        assertFalse(puzzle.move(6));
        assertFalse(puzzle.move(-1));
        assertFalse(puzzle.move(9));
        assertTrue(puzzle.isSolved());
        assertTrue(puzzle.move(5));
        assertEquals(5, puzzle.getTile(8));
        assertTrue(puzzle.isGap(puzzle.getTile(5)));
        puzzle.move(4);
        puzzle.move(3);
        // Places 2 and 3 are consecutive numbers but lie in different rows, so with the gap at 3,
        // place 2 may not move.
        assertFalse(puzzle.move(2));
    }

    @Test
    public void solvingIsDetected() {
        Puzzle puzzle = new Puzzle();
        // The moves shift the gap 3 to 2 to 0, back to 2 and back to 3, undoing themselves; only
        // the last step restores the solved board.
        puzzle.init(2, 2);
        puzzle.move(2);
        puzzle.move(0);
        assertFalse(puzzle.isSolved());
        puzzle.move(2);
        assertFalse(puzzle.isSolved());
        puzzle.move(3);
        assertTrue(puzzle.isSolved());
    }
}
