// Stand-in for the ads SDK's ad request, under the obfuscated name the app calls.
package com.google.android.gms.ads;

public class d_2 {
    /** The test-device id the app adds to its requests. */
    public static final String a = "DEVICE_ID_EMULATOR";
}
