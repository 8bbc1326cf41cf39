// Stand-in for the AdColony SDK (not served by the registry): shown as a plain dialog.
package com.adcolony.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class AdColonyInterstitial {
    private final Activity activity;

    AdColonyInterstitial(Activity activity) {
        this.activity = activity;
    }

    public boolean show() {
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
