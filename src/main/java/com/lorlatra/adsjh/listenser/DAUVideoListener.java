/*
 * Game-facing rewarded video callbacks, matching the core ones without the adapter argument.
 */
package com.lorlatra.adsjh.listenser;

public interface DAUVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String type);

    void onVideoAdClosed();
}
