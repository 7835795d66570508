package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: the threshold of one alarm level.
 */

public abstract class AbstractThreshold {
    private int level;

    public abstract boolean isRaise(double value);

    public abstract String getValue();

    public abstract int getCompareLogic();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
