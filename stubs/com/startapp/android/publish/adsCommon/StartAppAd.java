// Stand-in for the StartApp SDK (not served by the registry): an interstitial is a plain dialog,
// shown once the SDK is initialised.
package com.startapp.android.publish.adsCommon;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {
    static boolean splashDisabled;

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static boolean showAd(Context context) {
        if (StartAppSDK.appId == null) return false;
        new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
