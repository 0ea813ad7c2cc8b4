package com.bradatro.livewallpaper.sunnyleone;

import java.util.Random;

/**
 * The board of the sliding-tile puzzle: width x height places, each holding one tile. Tile n
 * belongs at place n; the last tile, width * height - 1, is the gap.
 */
public class Puzzle {

    private final Random random = new Random();
    private int width = 1;
    private int height = 1;
    private int[] tiles = { 0 };
    private int gapPlace;

    /** Lays out a solved board, the gap at the last place. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        tiles = new int[width * height];
        for (int i = 0; i < tiles.length; i++) tiles[i] = i;
        gapPlace = tiles.length - 1;
    }

    /**
     * Mixes the board by random legal moves from where it stands, so it stays solvable. A board
     * of more than one place is never left solved.
     */
    public void scramble() {
        if (tiles.length < 2) return;
        int moves = tiles.length * tiles.length * 10;
        int[] neighbours = new int[4];
        for (int i = 0; i < moves || isSolved(); i++) {
            int count = 0;
            for (int place = 0; place < tiles.length; place++) {
                if (isBesideGap(place)) neighbours[count++] = place;
            }
            move(neighbours[random.nextInt(count)]);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The tile that stands at the place. */
    public int getTile(int place) {
        return tiles[place];
    }

    public boolean isGap(int tile) {
        return tile == tiles.length - 1;
    }

    /** Slides the tile at the place into the gap if it stands beside it; returns whether it moved. */
    public boolean move(int place) {
        if (!isBesideGap(place)) return false;
        tiles[gapPlace] = tiles[place];
        tiles[place] = tiles.length - 1;
        gapPlace = place;
        return true;
    }

    public boolean isSolved() {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != i) return false;
        }
        return true;
    }

    private boolean isBesideGap(int place) {
        int dx = Math.abs(place % width - gapPlace % width);
        int dy = Math.abs(place / width - gapPlace / width);
        return place >= 0 && place < tiles.length && dx + dy == 1;
    }
}
