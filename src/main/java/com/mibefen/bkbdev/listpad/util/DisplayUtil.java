package com.mibefen.bkbdev.listpad.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class DisplayUtil {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Height of the blank last row, so the last item scrolls clear of the 56dp fab and its
     * margins.
     */
    public static float getFooterHeight(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88,
                context.getResources().getDisplayMetrics());
    }

    private DisplayUtil() {
    }
}
