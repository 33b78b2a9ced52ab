/*
 * Base class for native feed adapters. handle passes its msgWhat to startRequestAd as the request
 * id and hands the start result to onRequestStarted. A success carries a list of DAUNativeAdsInfo
 * to the core, but only when onRequestResult(true) returns true; failures are gated the same way.
 * Show and click are reported before the core hears them.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流适配器基类：handle 的参数交给 startRequestAd，请求到的广告列表交给聚合核心。
 */
public abstract class DAUNativeAdapter extends DAUAdsAdapter {
    private DAUNativeCoreListener coreListener;

    public DAUNativeAdapter(Context ctx, DAUNativeConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener listener) {
        super(ctx, config, adPlatConfig);
        this.coreListener = listener;
    }

    public abstract boolean startRequestAd(int reqId);

    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int msgWhat) {
        // msgWhat becomes reqId unchanged.
        return onRequestStarted(startRequestAd(msgWhat));
    }

    @Override
    public void finish() {
        stopTimer();
        onFinishClearCache();
    }

    @Override
    public void notifyRequestAdSuccess() {
        // With no ads to pass, an empty list is sent rather than null.
        notifyRequestAdSuccess(new ArrayList<DAUNativeAdsInfo>());
    }

    public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> adsInfos) {
        if (onRequestResult(true)) {
            coreListener.onReceiveAdSuccess(this, adsInfos);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        if (onRequestResult(false)) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        coreListener.onShowAd(this);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        coreListener.onClickAd(this);
    }
}
