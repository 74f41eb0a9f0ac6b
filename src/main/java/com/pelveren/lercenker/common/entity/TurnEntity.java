/*
 * Stores a turn mode and start and end positions as package-private ints that start at 0. The
 * getters and setters only copy these values, and nothing checks that start comes before end.
 */
package com.pelveren.lercenker.common.entity;

public class TurnEntity {
    //模式
    int TURN_MODE = 0;
    //左/右反转时，开始的位置
    //上/下反转时，开始的位置
    int startPosition = 0;
    //左/右反转时，结束的位置
    //上/下反转时，结束的位置
    int endPosition = 0;

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getTurnMode() {
        return TURN_MODE;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setTurnMode(int turnMode) {
        TURN_MODE = turnMode;
    }
}
