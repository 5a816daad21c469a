package com.mibefen.bkbdev.listpad.util;

/**
 * Which tasks a query keeps. The int values are 1-based positions in values().
 */
public enum SortOrder {
    PENDING, DONE, ALL;

    public static final int TODO = 1;
    public static final int DUE_DATE = 1;
    public static final int COMPLETED = 2;
    public static final int IMPORTANCE = 2;
    public static final int DEFAULT = 3;
}
