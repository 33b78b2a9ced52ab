package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * Stand-in only, not part of the Google Mobile Ads SDK: the one control through which tests act as
 * the ad network and as the viewer. Only tests set it.
 */
public final class StubAdNetwork {
    /** Zero or more: every load fails with this error code. */
    public static int failLoadsWithCode = -1;
    /** Served to native loads in place of the default test app-install ad. */
    public static NativeAd nativeAd;
    /** The request of the last load, as the network saw it. */
    public static AdRequest lastRequest;
    /** How long, in main looper time, the network takes to answer a load. */
    public static long answerDelayMillis;
    /** Listener of the ad that was filled last; clickAd and leaveApp act on that ad. */
    static AdListener lastFilled;

    public static void reset() {
        failLoadsWithCode = -1;
        nativeAd = null;
        lastRequest = null;
        answerDelayMillis = 0;
        lastFilled = null;
        MobileAds.rewardedVideoAd = null;
    }

    /** The user taps the last filled ad, sees its page and comes back. */
    public static void clickAd() {
        lastFilled.onAdOpened();
        lastFilled.onAdClosed();
    }

    /** The user leaves the app from the last filled ad. */
    public static void leaveApp() {
        lastFilled.onAdLeftApplication();
    }

    /** Answers a banner or interstitial load: fails or fills. */
    static void fill(AdListener listener) {
        if (failLoadsWithCode >= 0) {
            listener.onAdFailedToLoad(failLoadsWithCode);
        } else {
            lastFilled = listener;
            listener.onAdLoaded();
        }
    }

    /** The network answers later on the main looper, after answerDelayMillis. */
    public static void answer(AdRequest request, Runnable answer) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).postDelayed(answer, answerDelayMillis);
    }
}
