// Stand-in for the AdColony SDK (not served by the registry): with no ad server, the options go
// nowhere.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }
}
