// Stand-in for the ads SDK's interstitial ad, under the obfuscated name the app calls: it loads
// nothing, so it is never ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    public final State a = new State();

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: the stand-in fetches nothing. */
    public void a(d_2 request) {
    }

    /** Shows the loaded ad: there is none. */
    public void a() {
    }

    public static final class State {
        /** Whether an ad is loaded. */
        public boolean a() {
            return false;
        }
    }
}
