// Stand-in for the ads SDK's banner view: it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in fetches nothing. */
    public void loadAd(AdRequest request) {
    }
}
