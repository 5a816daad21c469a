/*
 * Slots are indexed by each Period constant minus 1, each set in its own guarded try; WEEK maps to
 * 5 and NONE to 4, and since shiftDateAndFormat has no case 4, NONE and any unset slot leave the
 * date unshifted.
 */
package com.mibefen.bkbdev.listpad.util;

import com.mibefen.bkbdev.listpad.model.Period;

/* Maps a period value to its case in DateUtils.shiftDateAndFormat */
final class PeriodShiftCases {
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
            CASES[Period.YEAR - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Period.WEEK - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[Period.NONE - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
