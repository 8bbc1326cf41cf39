// Stand-in for the ads consent library (not served by the registry). The status is kept in the
// app's own preferences file and starts UNKNOWN. With no consent server here the location is
// unknown, unless a debug geography says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // This stub checks only the form of the first id and asks no server, while the library
            // fetches consent data online and can also fail for network reasons.
            if (publisherIds.length == 0 || !publisherIds[0].matches("pub-\\d+")) {
                listener.onFailedToUpdateConsentInfo("Invalid publisher id");
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }

    public void setDebugGeography(DebugGeography geography) {
        prefs.edit().putString("geography", geography.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return !DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA.name().equals(prefs.getString("geography", null));
    }
}
