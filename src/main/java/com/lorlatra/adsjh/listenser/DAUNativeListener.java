/*
 * Game-facing native callbacks: a list of loaded ads, or an error message.
 */
package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeListener {
    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> infos);

    void onReceiveNativeAdFailed(String error);
}
