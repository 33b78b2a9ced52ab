/*
 * Game-facing banner callbacks; unlike the core's, they carry no adapter.
 */
package com.lorlatra.adsjh.listenser;

public interface DAUBannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onCloseAd();
}
