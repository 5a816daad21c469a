// Stand-in for the ads SDK's client interface, under the obfuscated name the app calls: it
// initialises nothing.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public class ca {
    /** Initialises the client. */
    public void a() throws RemoteException {
    }

    /** Sets the app id. */
    public void a(String appId) throws RemoteException {
    }
}
