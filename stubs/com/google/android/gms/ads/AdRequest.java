// Stand-in for the ads SDK's ad request: it carries nothing, since the stand-in fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The test-device id the app adds to its requests. */
    public static final String DEVICE_ID_EMULATOR = "DEVICE_ID_EMULATOR";

    public static class Builder {
        /** The stand-in keeps no test devices. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
