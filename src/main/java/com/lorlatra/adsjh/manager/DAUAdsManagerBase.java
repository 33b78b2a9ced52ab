/*
 * The abstract contract the game calls for one ad platform. It starts with initApplication.
 * Banner, interstitial and video each have an init call taking a config, a context and a game
 * listener, while their show, load and ready calls take no config or listener. Splash and native
 * instead use one call that carries everything at once. resume, pause, stop, onBackPressed and
 * onConfigurationChanged are the host's lifecycle events passed down to the implementation.
 */
package com.lorlatra.adsjh.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUBannerListener;
import com.lorlatra.adsjh.listenser.DAUInterstitialListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.listenser.DAUVideoListener;

/**
 * 游戏调用的广告管理接口，每个广告平台的管理类实现它。
 */
public abstract class DAUAdsManagerBase {

    public abstract void initApplication(Application application);

    public abstract void initBanner(DAUBannerConfig config, Context ctx, DAUBannerListener listener);

    public abstract void showBanner(int adPos);

    public abstract void hiddenBanner();

    public abstract void initInterstitial(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener);

    public abstract void loadInterstitial();

    public abstract void showInterstitial();

    /**
     * A poll the game can make before showInterstitial; its answer comes from the implementation.
     */
    public abstract boolean isInterstitialReady();

    public abstract void showSplash(ViewGroup container, DAUSplashConfig config, Context ctx, DAUSplashListener listener);

    public abstract void initVideo(DAUVideoConfig config, Context ctx, DAUVideoListener listener);

    public abstract void loadVideo();

    public abstract void showVideo();

    /**
     * The video counterpart of isInterstitialReady, checked before showVideo.
     */
    public abstract boolean isVideoReady();

    public abstract void requestNativeAds(DAUNativeConfig config, int count, Context ctx, DAUNativeListener listener);

    public abstract void resume(Context ctx);

    public abstract void pause(Context ctx);

    public abstract void stop(Context ctx);

    public abstract boolean onBackPressed();

    public abstract void onConfigurationChanged(Context ctx, Configuration newConfig);
}
