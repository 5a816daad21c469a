// Stand-in for the ads SDK's factory lookup, under the obfuscated name the app calls.
package com.google.android.gms.ads.internal.client;

public class at {
    public static ak b() {
        return new ak();
    }
}
