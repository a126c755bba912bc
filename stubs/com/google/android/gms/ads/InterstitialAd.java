// Stand-in for InterstitialAd of the ad service (com.google.android.gms.ads), which is not part
// of this app: no ad ever loads, so isLoaded() is false and callers run their action at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
