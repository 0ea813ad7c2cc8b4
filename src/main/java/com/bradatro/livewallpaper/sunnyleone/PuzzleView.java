/*
 * Draws a Puzzle's board as slices of one bitmap and turns taps into moves on that board. The view
 * keeps the Puzzle it was built with and reads it afresh on every draw, so a move made elsewhere
 * shows at the next redraw. setBitmap swaps the picture and forces a new measure, onMeasure fits
 * the view to the bitmap's shape, and onDraw maps each place to the bitmap cell of the tile
 * standing there. onTouchEvent maps a touch to a place, asks the puzzle to move it, and redraws
 * only when a tile moved.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the puzzle's bitmap cut into its tiles, each at its current place with the gap left
 * empty; a tap on a tile beside the gap slides it in. A solved puzzle shows the whole picture.
 */
public class PuzzleView extends View {

    /**
     * NONE draws no labels, SOME labels only tiles standing away from their home place, and ALL
     * labels every tile but the gap.
     */
    public enum ShowNumbers { NONE, SOME, ALL }

    private final Puzzle puzzle;
    private Bitmap bitmap;
    private ShowNumbers showNumbers = ShowNumbers.NONE;
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both rects are reused for every tile in onDraw: source is the tile's cell in bitmap pixels,
     * target is its place's cell in view pixels.
     */
    private final Rect source = new Rect();
    private final Rect target = new Rect();

    public PuzzleView(Context context, Puzzle puzzle) {
        super(context);
        this.puzzle = puzzle;
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        // 24 is scaled by the screen density, so at density 2 the labels are 48 pixels high.
        numberPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
        numberPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    public ShowNumbers getShowNumbers() {
        return showNumbers;
    }

    public void setShowNumbers(ShowNumbers showNumbers) {
        // No invalidate here, so the new mode shows only at the next redraw.
        this.showNumbers = showNumbers;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // requestLayout is needed because the bitmap's shape decides the measured size; invalidate
        // repaints with the new picture.
        requestLayout();
        invalidate();
    }

    /** The width a picture is decoded to: this view's once it is laid out, else the screen's. */
    public int getTargetWidth() {
        // getWidth is 0 until the view has been laid out, so the display's width is used instead.
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getTargetHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Takes the largest size of the bitmap's shape that fits the room given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (bitmap != null && width > 0 && height > 0) {
            // The shapes are compared by cross-multiplying, with no division. Example: room 40x80
            // with a 20x20 bitmap gives 800 against 1600, so the else branch sets height to 40 *
            // 20 / 20 = 40. Without a bitmap, or with zero room, the spec sizes are used
            // unchanged.
            if (width * bitmap.getHeight() > height * bitmap.getWidth()) {
                width = height * bitmap.getWidth() / bitmap.getHeight();
            } else {
                height = width * bitmap.getHeight() / bitmap.getWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * A solved board skips the tile loop and draws the whole bitmap scaled to the view, so the
     * gap's cell is filled too.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        if (puzzle.isSolved()) {
            target.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, target, null);
            return;
        }
        int columns = puzzle.getWidth();
        int rows = puzzle.getHeight();
        for (int place = 0; place < columns * rows; place++) {
            int tile = puzzle.getTile(place);
            // The gap tile's cell is not drawn, so whatever is behind the view shows through it.
            if (puzzle.isGap(tile)) continue;
            // Tile n's image is the bitmap cell of place n, because tile n belongs at place n.
            cell(source, tile, columns, rows, bitmap.getWidth(), bitmap.getHeight());
            cell(target, place, columns, rows, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, source, target, null);
            // Labels count from 1 (tile + 1). Under SOME, a tile at its home place gets no label.
            if (showNumbers == ShowNumbers.ALL || (showNumbers == ShowNumbers.SOME && tile != place)) {
                // ascent is negative, so subtracting half of ascent + descent moves the baseline
                // down until the text's middle sits on the cell's centre.
                canvas.drawText(String.valueOf(tile + 1), target.exactCenterX(),
                        target.exactCenterY() - (numberPaint.ascent() + numberPaint.descent()) / 2, numberPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN moves a tile, so a tile moves on press. The size check keeps the
        // division below from dividing by zero.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getWidth() > 0 && getHeight() > 0) {
            // Coordinates scale to a column with truncation: a view 40 wide with 2 columns maps x
            // = 30 to 30 * 2 / 40 = 1.5, which becomes column 1.
            int column = (int) (event.getX() * puzzle.getWidth() / getWidth());
            int row = (int) (event.getY() * puzzle.getHeight() / getHeight());
            // A touch at the right or bottom edge gives column == width or row == height, and this
            // check stops such a touch from landing on a place in the next row.
            if (column < puzzle.getWidth() && row < puzzle.getHeight()
                    && puzzle.move(row * puzzle.getWidth() + column)) {
                invalidate();
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** The rectangle of a place in a columns x rows grid over width x height. */
    private static void cell(Rect rect, int place, int columns, int rows, int width, int height) {
        // Edges use multiply-then-divide, so neighbouring cells share an edge with no gaps. A
        // width of 40 over 3 columns splits at 0, 13, 26 and 40.
        int column = place % columns;
        int row = place / columns;
        rect.set(column * width / columns, row * height / rows,
                (column + 1) * width / columns, (row + 1) * height / rows);
    }
}
