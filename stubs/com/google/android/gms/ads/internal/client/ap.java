// Stand-in for the ads SDK's client creator, under the obfuscated name the app calls.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

public class ap {
    public ap(ak factory, Context context) {
    }
}
