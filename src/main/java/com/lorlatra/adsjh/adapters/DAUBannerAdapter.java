/*
 * Base class for banner adapters. The mediation core calls handle, which runs the subclass's
 * startRequestAd and passes whether the request started to onRequestStarted. The subclass later
 * calls the notify methods. A load result reaches the core only when onRequestResult accepts it.
 * Show and click are reported first and then passed to the core.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.listenser.DAUBannerCoreListener;

/**
 * Banner 适配器基类：聚合核心通过 handle 发起请求，结果经 notify 方法上报并回调核心。
 */
public abstract class DAUBannerAdapter extends DAUAdsAdapter {
    // banner 的容器
    protected ViewGroup rootView;
    /**
     * Receives every callback from this adapter, always with the adapter itself as the first
     * argument.
     */
    private DAUBannerCoreListener coreListener;

    public DAUBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(ctx, config, adPlatConfig);
        this.rootView = rootView;
        this.coreListener = listener;
    }

    public abstract boolean startRequestAd();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int msgWhat) {
        // The subclass's start result is passed on, and onRequestStarted decides what handle
        // returns.
        return onRequestStarted(startRequestAd());
    }

    @Override
    public void finish() {
        // The timer is stopped before the subclass clears its cache.
        stopTimer();
        onFinishClearCache();
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (onRequestResult(true)) {
            coreListener.onReceiveAdSuccess(this);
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

    /**
     * Unlike show and click, close is not reported on its own; only the core hears it.
     */
    public void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }

    /**
     * 把加载好的 banner 放进容器，替换之前的 banner。
     */
    protected void addAdView(View adView) {
        // The container is emptied first, so it holds one banner, and each load replaces the
        // previous one.
        rootView.removeAllViews();
        rootView.addView(adView);
    }
}
