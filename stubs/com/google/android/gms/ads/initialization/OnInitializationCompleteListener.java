// Stand-in for AdMob (play-services-ads; the served versions lack classes the code calls).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
