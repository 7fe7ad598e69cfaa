// Stand-in for Google Mobile Ads' AdMob adapter, which the app names only as the key of its request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
