/*
 * Static helpers: toBoolean treats any nonzero stored integer as true, and getColor resolves a
 * color resource through ContextCompat; neither class can be instantiated.
 */
package com.mibefen.bkbdev.listpad.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class BoolUtils {

    /**
     * SQLite stores booleans as 0 and 1.
     */
    public static boolean toBoolean(int value) {
        return value != 0;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private BoolUtils() {
    }
}
