/*
 * Base class for rewarded video adapters. handle runs startRequestAd and passes the result to
 * onRequestStarted. A load result reaches the core only when onRequestResult accepts it. Unlike
 * the banner and native bases, notifyShowAd and notifyClickAd only report and never call the core.
 * The show is tied to notifyVideoStarted, which reports the show and then tells the core that play
 * began. Completion, reward and close go straight to the core.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUVideoCoreListener;

/**
 * 激励视频适配器基类：视频开始播放即为展示。
 */
public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    private DAUVideoCoreListener coreListener;

    public DAUVideoAdapter(Context ctx, DAUVideoConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, config, adPlatConfig);
        this.coreListener = listener;
    }

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int msgWhat) {
        return onRequestStarted(startRequestAd());
    }

    @Override
    public void finish() {
        stopTimer();
        onFinishClearCache();
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (onRequestResult(true)) {
            coreListener.onVideoAdLoaded(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        if (onRequestResult(false)) {
            coreListener.onVideoAdFailedToLoad(this, msg);
        }
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
    }

    /**
     * There is no core call here, because the video core listener has no click callback.
     */
    @Override
    public void notifyClickAd() {
        reportClickAd();
    }

    public void notifyVideoStarted() {
        // The show is reported before the core learns that play started.
        notifyShowAd();
        coreListener.onVideoStarted(this);
    }

    public void notifyVideoCompleted() {
        coreListener.onVideoCompleted(this);
    }

    /**
     * The reward type string is passed through unchanged.
     */
    public void notifyVideoRewarded(String type) {
        coreListener.onVideoRewarded(this, type);
    }

    public void notifyCloseVideoAd() {
        coreListener.onVideoAdClosed(this);
    }
}
