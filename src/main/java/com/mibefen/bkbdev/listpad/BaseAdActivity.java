/*
 * Base activity for screens that show a banner ad. Subclasses call loadAd after setting a layout
 * that contains R.id.adView. loadAd then either requests an ad for that view or removes it from
 * the layout when hideAds is set.
 */
package com.mibefen.bkbdev.listpad;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class BaseAdActivity extends android.support.v7.app.AppCompatActivity {
    com.google.android.gms.ads.InterstitialAd adLoader;
    /**
     * Whether ads are hidden.
     */
    Boolean hideAds = Boolean.FALSE;

    /**
     * Loads an ad into the adView, or hides the adView when ads are hidden.
     */
    protected final void loadAd() {
        AdView adView = (AdView)findViewById(R.id.adView);
        // hideAds is a boxed Boolean and is unboxed here. It starts as FALSE, so an ad loads
        // unless a subclass changes it first.
        if (hideAds) {
            adView.setVisibility(View.GONE);
        } else {
            // The emulator is registered as a test device, so runs there get test ads.
            adView
                .loadAd(new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

}
