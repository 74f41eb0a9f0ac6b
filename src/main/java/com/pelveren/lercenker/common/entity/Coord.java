/*
 * Holds an x and y pair that is set once in the constructor and afterwards only read or printed.
 */
package com.pelveren.lercenker.common.entity;

/**
 * A point in pixels.
 */
public class Coord {
    private float x;
    private float y;

    public Coord(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Coord{x=" + x + ", y=" + y + '}';
    }
}
