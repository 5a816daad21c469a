// Stand-in for the ads SDK's shared client holder, under the obfuscated name the app calls.
package com.google.android.gms.ads.internal.client;

public class p {
    public static final Object a = new Object();
    private static final p instance = new p();
    public ca b;

    public static p a() {
        return instance;
    }
}
