// Stand-in for the ads SDK's ad request builder, under the obfuscated name the app calls.
package com.google.android.gms.ads;

public class e_2 {
    /** Adds a test device; the stand-in keeps nothing. */
    public e_2 a(String testDevice) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
