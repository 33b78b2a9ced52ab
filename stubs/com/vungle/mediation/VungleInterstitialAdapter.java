package com.vungle.mediation;

/**
 * Stand-in for Vungle's AdMob interstitial adapter: only the counter that gives adapters unique ids.
 */
public final class VungleInterstitialAdapter {
    public static int sCounter = 0;
}
