package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter class; requests key their network extras by it.
 */
public final class AdMobAdapter {
}
