// Stand-in for the ads SDK's client factory, under the obfuscated name the app calls.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class ak {
    /** Creates the ads client; the stand-in's client talks to no service. */
    public static Object a(Context context, boolean remote, ap creator) {
        return new ca();
    }
}
