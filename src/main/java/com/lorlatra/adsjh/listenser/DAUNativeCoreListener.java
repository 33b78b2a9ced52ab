/*
 * Callbacks from the native adapter base to the core. A success carries the adapter's list of ads,
 * which may be empty.
 */
package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUNativeAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;

import java.util.List;

/**
 * 聚合核心交给信息流适配器的回调。
 */
public interface DAUNativeCoreListener {
    void onReceiveAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos);

    void onReceiveAdFailed(DAUNativeAdapter adapter, String error);

    void onShowAd(DAUNativeAdapter adapter);

    void onClickAd(DAUNativeAdapter adapter);
}
