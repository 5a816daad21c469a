// Stand-in for the ads SDK's entry point: it starts no ads client and talks to no service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
