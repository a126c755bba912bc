// Stand-in for AdRequest of the ad service (com.google.android.gms.ads), which is not part of
// this app: a request that asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
