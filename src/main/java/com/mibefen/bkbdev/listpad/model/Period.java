package com.mibefen.bkbdev.listpad.model;

/**
 * Repeat intervals of a reminder, 1-based so that value - 1 indexes the case tables.
 */
public final class Period {

    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    public static final int YEAR = 4;
    public static final int NONE = 5;

    public static final int DAILY = DAY;
    public static final int MONTHLY = MONTH;
    public static final int YEARLY = YEAR;
    public static final int DEFAULT = NONE;

    public static int[] values() {
        return new int[]{DAY, WEEK, MONTH, YEAR, NONE};
    }

    private Period() {
    }
}
