/*
 * Robolectric tests of the slider puzzle. One plays the SliderPuzzle page that MainActivity's
 * pager creates, through its buttons, a tap and a detach and reattach. The other renders a
 * PuzzleView directly over a plain red picture. Board state is read only through Puzzle's getters,
 * and taps are aimed at a cell's centre so that PuzzleView maps them back to the same place.
 */
package com.bradatro.livewallpaper.sunnyleone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The slider puzzle on page 2 as MainActivity's pager creates it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderPuzzleTest {

    /**
     * Copies the board, so later asserts can show that a button left every tile in place.
     */
    private static int[] board(Puzzle puzzle) {
        int[] tiles = new int[puzzle.getWidth() * puzzle.getHeight()];
        for (int i = 0; i < tiles.length; i++) tiles[i] = puzzle.getTile(i);
        return tiles;
    }

    private static int gapPlace(Puzzle puzzle) {
        // The loop has no end condition: it relies on the gap tile being on the board, and getTile
        // throws past the last place.
        for (int place = 0; ; place++) {
            if (puzzle.isGap(puzzle.getTile(place))) return place;
        }
    }

    @Test
    public void puzzlePagePlays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SliderPuzzle slider = (SliderPuzzle) MainActivityTest.page(activity, 2);
        Puzzle puzzle = slider.getPuzzle();
        View page = slider.getView();
        PuzzleView view = (PuzzleView) MainActivityTest.find(page, v -> v instanceof PuzzleView);
        assertNotNull(view.getBitmap());
        assertFalse(puzzle.isSolved());

        // Each "New Puzzle" loads a picture again, and in time every one of pic1..pic4.
        Set<Integer> colours = new HashSet<>();
        // Each click must bring a new Bitmap object and an unsolved board. Corner colours are
        // collected, and 4 distinct colours means every picture came up over the 40 clicks.
        for (int i = 0; i < 40; i++) {
            Bitmap before = view.getBitmap();
            MainActivityTest.withText(page, " New Puzzle ").performClick();
            assertNotSame(before, view.getBitmap());
            assertFalse(puzzle.isSolved());
            colours.add(view.getBitmap().getPixel(0, 0));
        }
        assertEquals(4, colours.size());

        View size = MainActivityTest.withText(page, " Size ");
        for (int i = 0; i < 3; i++) {
            // Size cycles the shorter side 2 to 3 to 4 and back to 2, so three clicks return to
            // the starting size.
            int side = Math.min(puzzle.getWidth(), puzzle.getHeight());
            size.performClick();
            assertEquals(side == 2 ? 3 : side == 3 ? 4 : 2, Math.min(puzzle.getWidth(), puzzle.getHeight()));
        }

        View numbers = MainActivityTest.withText(page, " 123 ");
        int[] tiles = board(puzzle);
        // Here " 123 " switches from NONE to ALL and back without touching the board.
        numbers.performClick();
        assertEquals(PuzzleView.ShowNumbers.ALL, view.getShowNumbers());
        assertArrayEquals(tiles, board(puzzle));
        numbers.performClick();
        assertEquals(PuzzleView.ShowNumbers.NONE, view.getShowNumbers());
        assertArrayEquals(tiles, board(puzzle));

        // The idle gives the view its laid-out size before getWidth is used below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int columns = puzzle.getWidth();
        int gap = gapPlace(puzzle);
        // Takes the tile left of the gap, or the one to its right when the gap is in column 0, so
        // the two are always in the same row.
        int place = gap % columns > 0 ? gap - 1 : gap + 1;
        int tile = puzzle.getTile(place);
        // Cell centre: (column + 0.5) * width / columns. PuzzleView turns this back into column +
        // 0.5, which truncates to the column.
        float x = (place % columns + 0.5f) * view.getWidth() / columns;
        float y = (place / columns + 0.5f) * view.getHeight() / puzzle.getHeight();
        // A lone ACTION_DOWN is enough, because PuzzleView moves the tile on press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(tile, puzzle.getTile(gap));
        assertTrue(puzzle.isGap(puzzle.getTile(place)));

        // The pager detaches a page and attaches it again with a new view.
        Bitmap shown = view.getBitmap();
        // Each transaction is run at once, so the page's view is destroyed and a new one built;
        // the new PuzzleView must show the same picture, compared by corner pixel.
        activity.getSupportFragmentManager().beginTransaction().detach(slider).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(slider).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        view = (PuzzleView) MainActivityTest.find(slider.getView(), v -> v instanceof PuzzleView);
        assertEquals(shown.getPixel(0, 0), view.getBitmap().getPixel(0, 0));
    }

    private static Bitmap draw(View view) {
        // Pixels the view does not paint stay 0, fully transparent, in the ARGB_8888 shot.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void gapStaysEmptyUntilSolvedThenWholePictureShows() {
        Puzzle puzzle = new Puzzle();
        puzzle.init(2, 2);
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication(), puzzle);
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        view.setBitmap(picture);
        // AT_MOST 40 by 80 with a 20x20 picture measures to 40x40, as traced in
        // PuzzleView.onMeasure.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(40, view.getWidth());
        assertEquals(40, view.getHeight());

        // From the solved 2x2 board, tile 2 slides to place 3 and the gap moves to place 2, the
        // bottom-left cell spanning 0 to 20 by 20 to 40. So (10,30) stays empty while (30,30)
        // shows red.
        puzzle.move(2);
        Bitmap shot = draw(view);
        assertEquals(0, shot.getPixel(10, 30));
        assertEquals(Color.RED, shot.getPixel(30, 30));

        // Sliding tile 2 back solves the board, so the whole picture is drawn, the former gap
        // included.
        puzzle.move(3);
        assertEquals(Color.RED, draw(view).getPixel(10, 30));
    }
}
