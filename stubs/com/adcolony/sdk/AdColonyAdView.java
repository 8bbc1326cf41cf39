// Stand-in for the AdColony SDK (not served by the registry): a banner is a plain placeholder with
// the word "Ad".
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdColonyAdView extends TextView {
    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(69, 90, 100));
    }
}
