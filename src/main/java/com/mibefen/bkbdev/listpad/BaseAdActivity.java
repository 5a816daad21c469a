package com.mibefen.bkbdev.listpad;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e_2;

/**
 * Base for screens that show a banner in R.id.adView.
 */
public class BaseAdActivity extends android.support.v7.app.AppCompatActivity {
    com.google.android.gms.ads.i adLoader;
    /**
     * Whether ads are hidden.
     */
    Boolean hideAds = Boolean.FALSE;

    /**
     * Loads an ad into the adView, or hides the adView when ads are hidden.
     */
    protected final void loadAd() {
        // Needs setContentView first, with a layout that contains R.id.adView.
        AdView adView = (AdView)findViewById(R.id.adView);
        // hideAds is unboxed, so it must not be null. When it is true, no ad request is made.
        if (hideAds) {
            adView.setVisibility(View.GONE);
        } else {
            adView
                .a(new e_2()
                        .a(com.google.android.gms.ads.d_2.a)
                        .a());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

}
