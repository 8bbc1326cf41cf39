// Stand-in for the AdColony SDK (not served by the registry): configure keeps the activity and
// its zones; a request for a configured zone fills, any other is not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class AdColony {
    private static Activity activity;
    private static List<String> zones = List.of();

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        zones = Arrays.asList(zoneIds);
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Fill depends only on whether configure listed the zone in this stub, while AdColony
            // asks its ad server, so a listed zone can still go unfilled there.
            if (zones.contains(zoneId)) {
                listener.onRequestFilled(new AdColonyAdView(activity, size));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zones.contains(zoneId)) {
                listener.onRequestFilled(new AdColonyInterstitial(activity));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
