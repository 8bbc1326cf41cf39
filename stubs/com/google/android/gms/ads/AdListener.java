// Stand-in for AdMob (play-services-ads; the served versions lack classes the code calls).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
