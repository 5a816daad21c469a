/*
 * Slots are indexed by each Period constant minus 1, and each assignment sits in its own guarded
 * try; a slot with no assignment stays 0, which periodName maps to an empty string.
 */
package com.mibefen.bkbdev.listpad.util;

import com.mibefen.bkbdev.listpad.model.Period;

/* Maps a period value to its case in TaskFormatter.periodName */
final class PeriodNameCases {
    static final int[] CASES = new int[Period.values().length];

    static {
        try {
            CASES[Period.DAY - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Period.MONTH - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Period.WEEK - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Period.YEAR - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
