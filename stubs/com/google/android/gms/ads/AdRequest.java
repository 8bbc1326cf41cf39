// Stand-in for AdMob (play-services-ads; the served versions lack classes the code calls). With no
// ad server, a request's keywords and extras go nowhere.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {

    /** Answers a load later on the main thread: a unit id ca-app-pub-digits/digits fills. */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // In this stub, fill rests only on the form of the unit id, while AdMob asks its ad
            // server, so a valid id can still fail there.
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public static class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
