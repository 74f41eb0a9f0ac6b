/*
 * Pairs a float row value with two Coord end points, the lower and the upper bound of the line.
 * All three come from the constructor and can be replaced by setters, with no check that the
 * minimum stays below the maximum.
 */
package com.pelveren.lercenker.common.entity;

public class LineCoord {
    //该条线所处的像素行
    private float line;
    //该条线x的最小值
    private Coord minCoord;
    //该条线x的最大值
    private Coord maxCoord;

    public LineCoord(float line, Coord minCoord, Coord maxCoord) {
        this.line = line;
        this.minCoord = minCoord;
        this.maxCoord = maxCoord;
    }

    public float getLine() {
        return line;
    }

    public Coord getMaxCoord() {
        return maxCoord;
    }

    public Coord getMinCoord() {
        return minCoord;
    }


    public void setLine(float line) {
        this.line = line;
    }

    public void setMaxCoord(Coord maxCoord) {
        this.maxCoord = maxCoord;
    }

    public void setMinCoord(Coord minCoord) {
        this.minCoord = minCoord;
    }

    @Override
    public String toString() {
        return "LineCood{" +
                "line=" + line +
                ", minCood=" + minCoord +
                ", maxCood=" + maxCoord +
                '}';
    }
}
