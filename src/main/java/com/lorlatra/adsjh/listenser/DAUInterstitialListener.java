/*
 * Game-facing interstitial callbacks, including click, with no adapter argument.
 */
package com.lorlatra.adsjh.listenser;

public interface DAUInterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
