// Stand-in for AdMob (play-services-ads): the key under which AdMob's own request extras are kept.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
