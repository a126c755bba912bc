// Stand-in for AdListener of the ad service (com.google.android.gms.ads), which is not part of
// this app: since no ad shows, onAdClosed() is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
