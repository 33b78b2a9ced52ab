/*
 * Game-facing splash callbacks for the load result, the show and the close.
 */
package com.lorlatra.adsjh.listenser;

public interface DAUSplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onCloseAd();
}
