/*
 * Connects the Google Mobile Ads SDK to the DAUAdsManagerBase calls for banner, interstitial,
 * rewarded video, native feed ads and a splash screen built from a native ad. The init and request
 * methods pass the server's comma-separated id string to getAppIdPid, which fills the shared
 * mAppid and mPid fields. Most of them then initialize MobileAds and start a load with getRequest.
 * Because these fields are shared, each init overwrites the ids left by the one before. SDK
 * callbacks update the flags mBannerLoaded, mVideoLoaded, mSplashLoad and isTimeOut and forward
 * events to the caller's listener, and failed banner and interstitial loads retry after a delay.
 * resume, pause, stop and onConfigurationChanged keep the banner and video objects in step with
 * the host Activity.
 */
package com.lorlatra.adsjh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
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
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.common.UserApp;
import com.pdragon.common.helpers.GDPRHelperTemplate;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One manager object, created on demand by getInstance, holds the state of every ad format at
 * once, so all callers share the same banner, interstitial and video objects.
 */
public class DAUAdsManagerAdmob extends DAUAdsManagerBase {

    /**
     * Key of an app-wide global parameter that holds "0" or "1"; showBanner sets it to "1" before
     * the banner has loaded, and hiddenBanner sets it to "0" again.
     */
    static final String KEY_DBT_ADMOB_SHOWBANNER = "DBT_Admob_ShowBanner";

    static DAUAdsManagerAdmob instance = null;

    /**
     * Uses double-checked creation: the outer null test skips the lock once the manager exists,
     * and the inner test stops a second thread that also saw null from building a second manager.
     */
    public static DAUAdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (DAUAdsManagerAdmob.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerAdmob();


                }
            }
        }
        return instance;
    }

    /**
     * Both are filled by getAppIdPid from the last parsed id string; mAppid is empty when that
     * string held one id, and mPid is the ad unit id that every format loads.
     */
    String mAppid = null;
    String mPid = null;

    /**
     * Null until initBanner parses its ids, and set back to null by onConfigurationChanged; every
     * banner method checks it before use.
     */
    private AdView mBanner = null;
    private InterstitialAd mInterstitialAd = null;
    /**
     * Becomes true in onAdLoaded and false in onAdFailedToLoad; while it is false, showBanner only
     * records a pending show.
     */
    private boolean mBannerLoaded = false;
    /**
     * Filled by initVideo with the SDK's rewarded video instance; mVideoLoaded tracks whether that
     * instance holds a loaded ad.
     */
    private RewardedVideoAd mVideoAd = null;
    private boolean mVideoLoaded = false;

    //显示banner的容器
    private ViewGroup mBannerCantiner;

    //记录当前显示的Banner 广告位　枚举
    private static int mAdPos = 1;

    //记录最近一次要求显示的 Banner 广告位，延迟显示时使用
    private static int mAskedAdPos = 1;

    /**
     * Keeps the application context that getRequest passes to the GDPR check, so this must run
     * before the first request. It also creates the Firebase Analytics instance for the
     * application.
     */
    @Override
    public void initApplication(Application application) {
        // Uses the application context rather than the Activity so the field stays valid after the
        // Activity is gone.
        ctx = application.getApplicationContext();
        FirebaseAnalytics.getInstance(application);
    }


    /**
     * ctx is cast to Activity, so it must be one. The full-screen container is added before the
     * ids are checked, so it exists even when getAppIdPid fails and mBanner stays null.
     */
    @Override
    public void initBanner(DAUBannerConfig config, final Context ctx, final DAUBannerListener listener) {
        DAULogger.LogDByDebug("初始化AdmobBanner");

        // The banner is placed in this container using RelativeLayout rules, so top and bottom
        // alignment is measured against the whole content area.
        mBannerCantiner = new RelativeLayout(ctx);

        LayoutParams parentLayputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ((Activity) ctx).addContentView(mBannerCantiner, parentLayputParams);

        // The listener is built first so it is attached before the first loadAd, and no load
        // callback can be missed.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                // This flag lets showBanner tell the deferred case from the attach case.
                mBannerLoaded = true;

                // "1" in this global parameter means a show was asked for before the banner had
                // loaded. The first load then shows the banner at mAskedAdPos and sets
                // the flag back to "0". onAdOpened sets it to "1" again, so the next load after
                // the user opened the banner calls showBanner again.
                if ("1".equals(UserApp.curApp().getGParamValue(KEY_DBT_ADMOB_SHOWBANNER))) {
                    DAULogger.LogDByDebug("admob loaded显示Banner");
                    showBanner(mAskedAdPos);
                    UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "0");
                }

                // The caller is told of success only after any deferred show has run.
                listener.onReceiveAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Clearing the flag makes a showBanner call during the retry wait defer again
                // instead of attaching a banner that has no ad.
                mBannerLoaded = false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + errorCode);

                // The new Handler uses the Looper of the thread that delivered the callback. The
                // runnable checks mBanner because onConfigurationChanged may have destroyed and
                // cleared the banner during the 15 s wait, and then the retry is skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBanner != null) {
                            mBanner.loadAd(getRequest());
                        }
                    }
                }, 15000);

                // Failure is reported at once, before the retry; a successful retry later calls
                // onReceiveAdSuccess, so the listener can get a failure followed by a success.
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode);
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner Opened");
                // Opening the banner also re-arms the deferred show described in onAdLoaded.
                UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "1");
                listener.onShowAd();
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner Closed");
                // onAdClosed fires when the user comes back from the opened banner, so onShowAd
                // and onCloseAd arrive as a pair.
                listener.onCloseAd();
            }

            @Override
            public void onAdLeftApplication() {
                DAULogger.LogDByDebug("Admob Banner LeftApplication");
            }
        };

        // getAppIdPid returns false only for null or comma-only strings; in those cases no banner
        // is created and the listener gets no callback.
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if (hasRightId) {
            // mAppid is the empty string when the server sent only a unit id.
            MobileAds.initialize(ctx, mAppid);
            mBanner = new AdView(ctx);
            mBanner.setAdUnitId(mPid);
            // AdSize.BANNER is the SDK's fixed standard banner size, so the banner's width does
            // not change with the screen.
            mBanner.setAdSize(AdSize.BANNER);
            mBanner.setAdListener(adListener);
            // The first load starts at once. A showBanner call made before it finishes is deferred
            // through the global flag.
            mBanner.loadAd(getRequest());
        }

    }

    /**
     * Every call records adPos in mAskedAdPos. Before the banner has loaded, a call only sets the
     * pending flag, and the deferred show uses mAskedAdPos. Once loaded there are three cases. An empty
     * container gets its first attach. A changed position detaches the banner and re-attaches it
     * with new rules. An unchanged position only resumes and unhides the banner that hiddenBanner
     * paused. adPos 2 means top; 1 and every other value mean bottom.
     */
    @Override
    public void showBanner(int adPos) {
        // The position is stored first, so a deferred show started by onAdLoaded uses the most
        // recent request even if that call returned early.
        mAskedAdPos = adPos;
        if (mBanner == null) {
            DAULogger.LogE("No init Banner");
        } else {
            if (!mBannerLoaded) {
                DAULogger.LogDByDebug("Admob banner没有loaded，延迟显示");
                // A "1" here makes the next onAdLoaded call showBanner(mAskedAdPos).
                UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "1");
            } else {
                // An empty container means the banner has never been attached, because the later
                // branches always keep it as a child.
                if (mBannerCantiner.getChildCount() == 0) {

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    // Bottom is the default, so any adPos other than 2 stays at the bottom; for
                    // example, 0 or 3 keeps ALIGN_PARENT_BOTTOM.
                    int alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    int centerRule = RelativeLayout.CENTER_IN_PARENT;
                    // mAdPos is updated only when the banner is attached, so the next call
                    // compares against the position actually on screen.
                    mAdPos = adPos;

                    if (adPos == 1) {
                        alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    } else if (adPos == 2) {
                        alignRule = RelativeLayout.ALIGN_PARENT_TOP;
                    }

                    layoutParams.addRule(alignRule, RelativeLayout.TRUE); //广告出现在布局底部或顶部
                    // CENTER_IN_PARENT is added along with the edge rule, so the banner keeps the
                    // top or bottom alignment and is centred across the width.
                    layoutParams.addRule(centerRule, RelativeLayout.TRUE); // 位于父控件的中部
                    mBannerCantiner.addView(mBanner, layoutParams);
                    // resume and VISIBLE undo a pause and GONE from an earlier hiddenBanner call.
                    mBanner.resume();
                    mBanner.setVisibility(View.VISIBLE);
                } else {
                    // For example, with the banner at 1 (bottom), showBanner(2) takes this branch
                    // and moves it to the top, while showBanner(1) only resumes it.
                    if (adPos != mAdPos) {
                        mAdPos = adPos;
                        // The banner is removed from its current parent first, because a view can
                        // have only one parent and addView would throw IllegalStateException if it
                        // were still attached.
                        ViewGroup parent = (ViewGroup) mBanner.getParent();
                        parent.removeView(mBanner);

                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                        int alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                        int centerRule = RelativeLayout.CENTER_IN_PARENT;

                        if (adPos == 1) {
                            alignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                        } else if (adPos == 2) {
                            alignRule = RelativeLayout.ALIGN_PARENT_TOP;
                        }

                        layoutParams.addRule(alignRule, RelativeLayout.TRUE); //广告出现在布局底部或顶部
                        layoutParams.addRule(centerRule, RelativeLayout.TRUE); // 位于父控件的中部
                        mBannerCantiner.addView(mBanner, layoutParams);
                        mBanner.resume();
                        mBanner.setVisibility(View.VISIBLE);
                    } else {
                        // The position is unchanged, so the existing layout rules still apply, and
                        // only the paused, hidden state is reversed.
                        mBanner.resume();
                        mBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Pauses and hides the banner but leaves it attached, so a later showBanner with the same
     * position only resumes it.
     */
    @Override
    public void hiddenBanner() {
        DAULogger.LogDByDebug("Admob广告隐藏了");
        if (mBanner != null) {
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
        }
        // Setting "0" cancels a pending deferred show, so a load that finishes after this call
        // does not show a banner the caller hid.
        UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "0");
    }


    /**
     * Unlike initBanner, ctx is not cast to Activity here; the interstitial is built and its first
     * load starts as soon as the ids parse.
     */
    @Override
    public void initInterstitial(DAUInterstitialConfig config, final Context ctx, final DAUInterstitialListener listener) {
        DAULogger.LogDByDebug("初始化Interstitial");
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Interstitial Loaded");

                listener.onReceiveAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + errorCode);
                // The failure is reported before the 30 s retry is scheduled; the null check in
                // the runnable skips the retry if onConfigurationChanged cleared the interstitial.
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + errorCode);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.loadAd(getRequest());
                        }
                    }
                }, 30000);
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Interstitial Opened");

                listener.onShowAd();

            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Interstitial Closed");

                // onCloseAd is sent before the reload is scheduled, so the caller learns of the
                // close without waiting for the next ad.
                listener.onCloseAd();

                // A shown interstitial has to be loaded again before isLoaded is true again, so a
                // reload 3 s after closing gets the next ad ready.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.loadAd(getRequest());
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdLeftApplication() {
                DAULogger.LogDByDebug("Admob Interstitial LeftApplication");
                // Leaving the app is the only event here that is reported as a click.
                listener.onClickAd();
            }
        };

        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if (hasRightId) {
            MobileAds.initialize(ctx, mAppid);
            mInterstitialAd = new InterstitialAd(ctx);
            mInterstitialAd.setAdUnitId(mPid);
            mInterstitialAd.setAdListener(adListener);
            mInterstitialAd.loadAd(getRequest());
        }

    }

    /**
     * Starts a new load on the existing object. If initInterstitial never parsed ids, this only
     * logs an error.
     */
    @Override
    public void loadInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(getRequest());
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    /**
     * Shows only when the SDK reports a loaded ad; otherwise it only logs, and the listener gets
     * no callback.
     */
    @Override
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet.");
            }
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    /**
     * False both before init and while a load is pending, so callers can poll this before calling
     * showInterstitial.
     */
    @Override
    public boolean isInterstitialReady() {
        return mInterstitialAd == null ? false : mInterstitialAd.isLoaded();
    }

    /**
     * Time in milliseconds that a splash load has before setTimeOut reports failure.
     */
    private static int TIME_OUT = 3000;
    /**
     * Becomes true once a load callback has reported a result, success or failure; the timeout
     * checks it so a second failure is not sent.
     */
    private boolean mSplashLoad = false;
    /**
     * Becomes true when the deadline passes; after that every splash load callback does nothing.
     */
    private boolean isTimeOut = false;

    /**
     * Loads one native ad, either an app install ad or a content ad, and shows it as a full-screen
     * view added to the Activity's content. The result must arrive within TIME_OUT or setTimeOut
     * reports failure.
     */
    @Override
    public void showSplash(final ViewGroup container, final DAUSplashConfig config, final Context ctx, final DAUSplashListener listener) {
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if (hasRightId) {
            // The timer starts before the request, so the 3000 ms covers the whole load.
            setTimeOut(ctx, listener);
            // Reset for this request, so a result from an earlier splash does not stop the new
            // timeout from firing.
            mSplashLoad = false;
            DAULogger.LogDByDebug("showSplash loadAd isTimeOut : " + isTimeOut);
            MobileAds.initialize(ctx, mAppid);
            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
            //安装ads
            OnAppInstallAdLoadedListener installAdLoadedListener = new OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    DAULogger.LogDByDebug("showSplash onAppInstallAdLoaded isTimeOut : " + isTimeOut);
                    // An ad that arrives after the deadline is dropped without being shown. For
                    // example, an ad that arrives at 3.5 s finds isTimeOut true, and the listener
                    // has already had "Splash请求超时".
                    if (!isTimeOut){
                        // Install ads need images and a price; an ad without them is reported as a
                        // failure instead of being shown half empty.
                        if (appInstallAd != null && appInstallAd.getImages() != null && appInstallAd.getPrice() != null) {
                            NativeAppInstallAdView adAppInsView = new NativeAppInstallAdView(ctx);
                            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            ((Activity) ctx).addContentView(adAppInsView, adViewParams);
                            // The layout and id bindings must exist before setNativeAd, so the SDK
                            // links the ad to the registered asset views.
                            cerateShowView(ctx, listener, adAppInsView, appInstallAd);
                            adAppInsView.setNativeAd(appInstallAd);
                            listener.onReceiveAdSuccess();
                            // Success and show are sent together because the view is on screen as
                            // soon as it is added.
                            listener.onShowAd();
                        } else {
                            listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
                        }
                        // Set for failure as well, so the timeout later sees a result and sends no
                        // second failure.
                        mSplashLoad = true;
                    }
                }
            };
            //内容ads
            OnContentAdLoadedListener contentAdLoadedListener = new OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    DAULogger.LogDByDebug("showSplash onContentAdLoaded isTimeOut : " + isTimeOut);
                    if (!isTimeOut){
                        // Content ads need images and a logo, because the content layout shows the
                        // logo where install ads show their icon.
                        if (contentAd != null && contentAd.getImages() != null && contentAd.getLogo() != null) {
                            NativeContentAdView adView = new NativeContentAdView(ctx);
                            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            ((Activity) ctx).addContentView(adView, adViewParams);
                            cerateShowView(ctx, listener, adView, contentAd);
                            adView.setNativeAd(contentAd);
                            listener.onReceiveAdSuccess();
                            listener.onShowAd();
                        } else {
                            listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
                        }
                        mSplashLoad = true;
                    }
                }
            };
            // Both native formats are registered, and whichever format the server returns is
            // passed to the matching listener above.
            builder.forAppInstallAd(installAdLoadedListener).
                    forContentAd(contentAdLoadedListener).
                    withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            DAULogger.LogDByDebug("showSplash onAdLoaded");
                        }

                        @Override
                        public void onAdOpened() {
                            DAULogger.LogDByDebug("showSplash onAdOpened");
                        }

                        @Override
                        public void onAdClosed() {
                            DAULogger.LogDByDebug("showSplash onAdClosed");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            DAULogger.LogDByDebug("showSplash onAdLeftApplication");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            DAULogger.LogDByDebug("showSplash onAdFailedToLoad" + errorCode);
                            // A failure after the deadline is ignored, because the timeout has
                            // already reported one.
                            if (!isTimeOut){
                                listener.onReceiveAdFailed("Admob SplashAdFailedToLoad" + errorCode);
                                mSplashLoad = true;
                            }
                        }
                    }).
                    withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            // 指定媒体视频广告图片宽高的显示方向
                            .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                            // 是否请求多个图片，默认为 false
                            .setRequestMultipleImages(false)
                            // 设置广告选择按钮放置的位置
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .build());
            // The SDK options portrait images and a single image fit the one-image full-screen
            // splash layout.
            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest());
        }
    }

    /**
     * Each call creates its own single-thread scheduler, shut down once its one task has run. The
     * task hands the timeout to the UI thread, where the ad callbacks also read and set the flags,
     * so ctx must be an Activity. isTimeOut is reset here, so a new request clears the previous
     * timeout.
     */
    private void setTimeOut(final Context ctx,final DAUSplashListener listener){
        // Clearing the flag first makes callbacks of the new request count until this request's
        // own deadline.
        isTimeOut = false;
        DAULogger.LogDByDebug("setTimeOut isTimeOut : "+isTimeOut);
        // Each call gets a new one-thread scheduler, so overlapping splash requests each keep
        // their own deadline.
        ScheduledExecutorService  timer  =  Executors.newScheduledThreadPool(1);
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isTimeOut = true;
                        DAULogger.LogDByDebug("setTimeOut mSplashLoad :" + mSplashLoad);
                        // If a callback already reported a result, the deadline only sets
                        // isTimeOut and the listener hears nothing.
                        if(!mSplashLoad){
                            listener.onReceiveAdFailed("Splash请求超时");
                        }
                    }
                });
            }
        }, TIME_OUT, TimeUnit.MILLISECONDS);
        // shutdown stops new tasks, but by default the executor still runs the delayed task
        // already scheduled, so the timeout fires and the thread then ends.
        timer.shutdown();
    }

    /**
     * Builds the splash layout inside the install ad view, then registers each asset view by its
     * generated id and fills it. initSplashView must run first or findViewById returns null.
     */
    private void cerateShowView(Context ctx, DAUSplashListener listener, NativeAppInstallAdView adAppInsView, final NativeAppInstallAd appInstallAd) {
        initSplashView(ctx,listener,adAppInsView);
        adAppInsView.setIconView(adAppInsView.findViewById(titleLogoView));
        adAppInsView.setHeadlineView(adAppInsView.findViewById(titleInfoView));
        // Store and price share one TextView, which is filled with both values further down.
        adAppInsView.setStoreView(adAppInsView.findViewById(titleContentView));
        adAppInsView.setPriceView(adAppInsView.findViewById(titleContentView));
        adAppInsView.setBodyView(adAppInsView.findViewById(imageInfo));
        adAppInsView.setImageView(adAppInsView.findViewById(image));
        // The call-to-action view is a Button created by addButton, so the Button cast below
        // matches it.
        adAppInsView.setCallToActionView(adAppInsView.findViewById(buttonView));
        ((TextView) adAppInsView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adAppInsView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adAppInsView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        // The icon is optional, so the ImageView keeps its grey background when the ad has none.
        NativeAd.Image logoImage= appInstallAd.getIcon();
        if (logoImage != null) {
            ((ImageView) adAppInsView.getIconView()).setImageDrawable(logoImage.getDrawable());
        }
        adAppInsView.setMediaView(adAppInsView.findViewById(media));

        // Joins price and store with a space and trims it; for example, price "1.99" with no store
        // gives "1.99", not "1.99 ".
        if (appInstallAd.getPrice() != null  || appInstallAd.getStore() != null) {
            CharSequence price = appInstallAd.getPrice() != null ? appInstallAd.getPrice() : "";
            CharSequence store = appInstallAd.getStore() != null ? appInstallAd.getStore() : "";
            ((TextView) adAppInsView.getStoreView()).setText((price + " " + store).trim());
        }
        // The ad's extras are checked for "DegreeOfAwesomeness"; when it is present, its text goes
        // into the imageContent TextView, and otherwise that view stays empty.
        Bundle extras = appInstallAd.getExtras();
        if (extras.containsKey("DegreeOfAwesomeness")) {
          TextView byId = adAppInsView.findViewById(imageContent);
          byId.setText(extras.getString("DegreeOfAwesomeness"));
        }
    }

    /**
     * Same layout as the install variant, but the content ad binds an advertiser name in place of
     * store and price, and a logo in place of the icon.
     */
    private void cerateShowView(Context ctx, DAUSplashListener listener, NativeContentAdView adView, final NativeContentAd contentAd) {
        initSplashView(ctx,listener,adView);
        //将自定义广告和原生广告视图关联起来，这一步很重要
        adView.setHeadlineView(adView.findViewById(titleInfoView));
        // The logo goes in the same ImageView that holds the icon in the install variant.
        adView.setLogoView(adView.findViewById(titleLogoView));
        adView.setAdvertiserView(adView.findViewById(titleContentView));
        adView.setBodyView(adView.findViewById(imageInfo));
        adView.setImageView(adView.findViewById(image));
        adView.setCallToActionView(adView.findViewById(buttonView));
        //下面是将信息流广告原生模板绑定信息。 填充自定义的广告视图内容，填充数据
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());
        //视频类型
        adView.setMediaView(adView.findViewById(media));

        // A null logo leaves the view with its grey background; showSplash only passes content ads
        // whose logo is non-null.
        NativeAd.Image logoImage= contentAd.getLogo();
        if (logoImage != null) {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
        }
        // Uses the same extras key and target view as the install variant.
        Bundle extras = contentAd.getExtras();
        if (extras.containsKey("DegreeOfAwesomeness")) {
            TextView byId = adView.findViewById(imageContent);
            byId.setText(extras.getString("DegreeOfAwesomeness"));
        }
    }

//----------------------界面----------------

    private int downNumber = 5;
    /**
     * Ids for the splash views, counted up from 10000: logo 10000, headline 10001, store or
     * advertiser 10002, body 10003, image 10004, extra text 10005, button 10006, media 10007, skip
     * 10008. The bind methods find views by these numbers, so they must stay unique within the
     * splash tree.
     */
    private int titleLogoView = 10000;
    private int titleInfoView = titleLogoView + 1;
    private int titleContentView = titleInfoView + 1;
    private int imageInfo = titleContentView + 1;
    private int image = imageInfo + 1;
    private int imageContent = image + 1;
    private int buttonView = imageContent + 1;
    private int media = buttonView + 1;
    private int skipbutton = media + 1;


    /**
     * Builds the white full-screen splash content inside gp: a vertically centred column of ad
     * views, and a skip button in the top right corner.
     */
    private void initSplashView(Context ctx,final DAUSplashListener listener,final ViewGroup gp){
       final RelativeLayout parentLayout = new RelativeLayout(ctx);
        gp.setBackgroundColor(Color.WHITE);
        gp.addView(parentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        /**
         * 原生模板layout
         */
       final LinearLayout infoBackLayout = new LinearLayout(ctx);
        infoBackLayout.setOrientation(LinearLayout.VERTICAL);
        int pwidth = CommonUtil.getScreenWidth(ctx);
        // Horizontal padding is 5% of the screen width on each side; for example, a 1080 px wide
        // screen gives 54 px, with 10 dp above and 5 dp below.
        infoBackLayout.setPadding((int) (pwidth * 0.05), CommonUtil.dip2px(ctx, 10), (int) (pwidth * 0.05), CommonUtil.dip2px(ctx, 5));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentLayout.addView(infoBackLayout, layoutParams);

        // initInfoView adds the views that carry the ids the bind methods look up.
        initInfoView(ctx,infoBackLayout);
        /**
         * 跳过按钮
         */
        int drawableID = R.drawable.ic_ad_skip;
        if (drawableID != -1) {
            // The skip drawable sets both the button's background and, through its intrinsic size,
            // the button's size.
            Drawable drawable = ctx.getResources().getDrawable(drawableID);
            final RelativeLayout skip_layout = addSkipButton(ctx,listener,drawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // These margins are raw pixels, 20 above and 40 to the right, so the gap looks
            // different on screens with different densities.
            params.setMargins(0, 20, 40, 0);
            parentLayout.addView(skip_layout, params);
        }
    }
    //填充内容布局
    private void initInfoView(Context ctx,LinearLayout infoBackLayout){
        // The order of the addView calls sets the vertical order: title row, body text, image,
        // extra text, media, then the button row.
        ViewGroup loadDownLoadView = titleView(ctx,infoBackLayout); //顶部布局
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, CommonUtil.dip2px(ctx, 5));
        infoBackLayout.addView(loadDownLoadView, titleParams);
        // The view from loadTitleView has the imageInfo id, so the bind methods use it as the ad's
        // body text.
        TextView loadTitleView = loadTitleView(ctx); //标题
        LinearLayout.LayoutParams imageInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageInfo.setMargins(0, 0, 0, CommonUtil.dip2px(ctx, 5));
        infoBackLayout.addView(loadTitleView, imageInfo);
        View imageView = loadImageView(ctx); //图片
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageParams.setMargins(0, CommonUtil.dip2px(ctx, 5), 0, 0);
        infoBackLayout.addView(imageView, imageParams);
        // A 6 dp, one-line label with the imageContent id, filled only when the ad's extras carry
        // "DegreeOfAwesomeness".
        TextView addImageText = addText(ctx,6,1);
        addImageText.setId(imageContent);
        LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addImageText.setGravity(Gravity.CENTER_VERTICAL);
        infoBackLayout.addView(addImageText, tp2); //视频底部显示部分
        MediaView mediaView = loadMediaView(ctx); //视频
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER_VERTICAL;
        // dpTopx does the same dp to pixel rounding as CommonUtil.dip2px is used for elsewhere in
        // this layout.
        mediaParams.setMargins(0, dpTopx(ctx,5), 0, dpTopx(ctx,10));
        infoBackLayout.addView(mediaView, mediaParams);
        // Its button has the buttonView id, which both bind methods register as the call-to-action
        // view.
        RelativeLayout loadInfoView = loadInfoView(ctx);//底部 跳转显示布局
        loadInfoView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoBackLayout.addView(loadInfoView, infoParams);
    }



    /**
     *  视频
     */
    private MediaView loadMediaView(Context ctx){
        // Only creates the empty MediaView; the SDK fills it once setMediaView and setNativeAd
        // run.
        DAULogger.LogDByDebug("富媒体请求开始请求");
        MediaView mediaView = new MediaView(ctx);
        mediaView.setId(media);
        mediaView.setPadding(1, 1, 1, 1);
        // The grey background and 1 px padding draw a thin frame that stays visible while the
        // media is empty.
        mediaView.setBackgroundColor(Color.parseColor("#CACDD6"));
        return mediaView;
    }
    /**
     * 跳过按钮
     */
    public RelativeLayout addSkipButton(final Context ctx,final DAUSplashListener listener, Drawable drawable){
       // The Timer runs on its own background thread, so each tick moves its UI work to the
       // Activity's thread.
       final Timer timer = new Timer();
       final RelativeLayout skip_layout = new RelativeLayout(ctx);
        skip_layout.setBackgroundDrawable(drawable);
        skip_layout.setPadding(0, 0, 0, 0);
        skip_layout.setId(skipbutton);
        int width = drawable.getIntrinsicWidth();
        RelativeLayout.LayoutParams params_countDown = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_countDown.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params_countDown.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_countDown.setMargins((int) (width * 0.15f), 0, 0, 0);
       final TextView tv_countDown = new TextView(ctx);
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        // The shared counter is set back to 5 each time a splash is built.
        downNumber = 5;
        tv_countDown.setText("" + downNumber);
        skip_layout.addView(tv_countDown, params_countDown);
        // The first tick comes after 1 s and then every second: the label shows 5, counts down to
        // 0 at 5 s, and the tick at 6 s sees 0, cancels the timer and calls onCloseAd.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the Activity is finishing, the timer is cancelled without calling the
                // listener.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downNumber <= 0) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                // The timer is cancelled before onCloseAd, so the close is
                                // reported once when the count runs out.
                                listener.onCloseAd();
                            } else {
                                downNumber--;
                                if(tv_countDown != null) {
                                    tv_countDown.setText("" + downNumber);
                                }
                            }
                        }
                    });
                } else {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
        RelativeLayout.LayoutParams params_skip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_skip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params_skip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The left and right margins are 15% and 22% of the drawable width, so the count and
        // "Close" line up with the drawable.
        params_skip.setMargins(0, 0, (int) (width * 0.22f), 0);
       final TextView tv_skip = new TextView(ctx);
        tv_skip.setText("Close");
        tv_skip.setTextColor(Color.WHITE);
        tv_skip.getPaint().setFakeBoldText(true);
        skip_layout.addView(tv_skip, params_skip);
        // A tap cancels the countdown first, so the timer cannot send a second onCloseAd later.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null) {
                    timer.cancel();
                }
                listener.onCloseAd();
            }
        });
        return skip_layout;
    }

    //标题
    public ViewGroup titleView(Context ctx,ViewGroup gp){
        // Horizontal row, the default LinearLayout orientation: a 60 dp logo on the left and a
        // column of two text lines beside it.
        LinearLayout linearLayout = new LinearLayout(ctx);
        /**
         *logo
         */
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The logo keeps a fixed 60 dp square whatever size the ad's icon or logo is.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(ctx, 60), CommonUtil.dip2px(ctx, 60));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageView.setId(titleLogoView);
        linearLayout.addView(imageView, imageParams);
        /**
         * 文本
         */
        LinearLayout textLinear = new LinearLayout(ctx);
        textLinear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayout.addView(textLinear, textParams);
        TextView addText = addText(ctx,11,1); //标题
        addText.setId(titleInfoView);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Raw pixels are used for this gap between the logo and the text.
        tp.leftMargin = 20;
        addText.setGravity(Gravity.CENTER_VERTICAL);
        textLinear.addView(addText, tp);
        // A smaller second line that the bind methods fill with store and price, or with the
        // advertiser.
        TextView addText2 = addText(ctx,8,1);
        addText2.setId(titleContentView);
        LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tp2.leftMargin = 20;
        addText2.setGravity(Gravity.CENTER_VERTICAL);
        textLinear.addView(addText2, tp2);
        return linearLayout;
    }

    /**
     * 图片展示位置
     */
    public View loadImageView(Context ctx) {
        DAULogger.LogDByDebug("图片请求开始请求");
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(image);
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageView.setAdjustViewBounds(true);
        // With adjustViewBounds, the image keeps its aspect ratio and is never taller than half
        // the screen height.
        imageView.setMaxHeight(CommonUtil.getScreenHeight(ctx) / 2);
        return imageView;
    }

    /**
     * textSize is in dp, converted to pixels and set with COMPLEX_UNIT_PX; for example, 11 at
     * density 2 gives about 22 px. Lines beyond the given count are cut off with an ellipsis at
     * the end.
     */
    private TextView addText(Context ctx,int textSize,int lines) {
        TextView titleView = new TextView(ctx);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setLines(lines);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(ctx, textSize));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        return titleView;
    }


    /**
     * 底部跳转布局
     */
    public RelativeLayout loadInfoView(Context ctx) {
        RelativeLayout infoLayout = new RelativeLayout(ctx);
        infoLayout.setBackgroundColor(Color.parseColor("#55eeeeee"));
        // The second background colour replaces the first, so the row shows #EBEBEB.
        infoLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
        Button button = addButton(ctx,11, 25, 2, "#7A7B7B"); //立即下载
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The padding of 30 dp and 8 dp around the text sets the button's size inside the centred
        // row.
        button.setPadding(CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 8));
        button.setId(buttonView);
        infoLayout.addView(button, buttonParams);
        return infoLayout;
    }

    //底部按钮
    private Button addButton(Context ctx,int textSize, int corSize, int skSize, String color) {
        Button button = new Button(ctx);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(ctx, textSize));
        button.setId(buttonView);
        button.setGravity(Gravity.CENTER);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor(color));
        // A rounded rectangle with only a stroke: corSize is the corner radius and skSize the
        // stroke width in dp, both drawn in the text colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(CommonUtil.dip2px(ctx, corSize));
        drawable.setStroke(CommonUtil.dip2px(ctx, skSize), Color.parseColor(color));
        button.setBackgroundDrawable(drawable);
        return button;
    }

    /**
     * 标题显示
     */
    public TextView loadTitleView(Context ctx) {
        // A two-line, 7 dp text with the imageInfo id, used as the body view.
        TextView titleView = addText(ctx,7,2);
        titleView.setId(imageInfo);
        return titleView;
    }



    /**
     * dp 转像素
     */
    private  int dpTopx(Context ctx,int data) {
        // Rounds to the nearest pixel by adding 0.5 before the cast; for example, 5 dp at density
        // 3.0 gives 15.5, which truncates to 15, and 10 dp at 2.625 gives 26.75, which becomes 26.
        float density = ctx.getResources().getDisplayMetrics().density;
        return  (int) (data * density + 0.5f);
    }

    @Override
    public void initVideo(DAUVideoConfig config, Context ctx, final DAUVideoListener listener) {
        // Kept so showVideo can post to this Activity's UI thread; ctx must therefore be an
        // Activity.
        mContext = ctx;
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if (hasRightId) {
            MobileAds.initialize(ctx, mAppid);
            // mVideoId keeps the unit id apart from mPid, which later inits overwrite, so
            // loadVideo reloads the same unit.
            mVideoId = mPid;
            // Cleared before the new load, so isVideoReady is false until this load succeeds.
            mVideoLoaded = false;

            // The SDK keeps one rewarded video object per app, so this returns the shared
            // instance, not a new one.
            mVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);

            RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoStarted() {
                    DAULogger.LogDByDebug("admob RewardedVideoStarted");
                    listener.onVideoStarted();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    DAULogger.LogDByDebug("admob RewardedVideoOpened");
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    mVideoLoaded = true;
                    DAULogger.LogDByDebug("admob RewardedVideoLoaded");
                    listener.onVideoAdLoaded();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    DAULogger.LogDByDebug("admob RewardedVideoAdLeftApplication");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    mVideoLoaded = false;
                    DAULogger.LogDByDebug("RewardedVideoAdFailedToLoad = " + errorCode);
                    listener.onVideoAdFailedToLoad("RewardedVideoAdFailedToLoad = " + errorCode);
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Closing uses up the ad; nothing here reloads it, so the caller must call
                    // loadVideo before the next show.
                    mVideoLoaded = false;
                    DAULogger.LogDByDebug("admob RewardedVideoAdClosed");
                    listener.onVideoAdClosed();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    DAULogger.LogDByDebug("admob Rewarded");
                    // A reward is reported both as completion and as a reward carrying the SDK's
                    // reward type string.
                    listener.onVideoCompleted();
                    listener.onVideoRewarded(rewardItem.getType());
                }
            };

            mVideoAd.setRewardedVideoAdListener(videoAdListener);

            // The load uses the stored id with a fresh request that carries the GDPR extras.
            mVideoAd.loadAd(mVideoId, getRequest());
        }
    }

    @Override
    public void loadVideo() {
        // Loading needs initVideo to have found a unit id; before that mVideoId is empty and the
        // call only logs.
        if (mVideoAd != null && !TextUtils.isEmpty(mVideoId)) {
            mVideoAd.loadAd(mVideoId, getRequest());
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void showVideo() {
        // The Activity cast means mContext must be the Activity passed to initVideo. If no ad is
        // loaded, this only logs and sends no callback.
        if (mVideoAd != null && mVideoLoaded) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoAd.show();
                }
            });
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    /**
     * Logs an error only when initVideo never created the video object; false is also returned
     * while a load is pending.
     */
    @Override
    public boolean isVideoReady() {
        boolean ret = false;
        if (mVideoAd != null) {
            ret = mVideoLoaded;
        } else {
            DAULogger.LogE("No init Video");
        }
        return ret;
    }
    /**
     * 信息流广告
     */
    @Override
    public void requestNativeAds(final DAUNativeConfig config, int count, final Context ctx, final DAUNativeListener listener) {
        DAULogger.LogE("requestNativeAds Admob信息流广告");
        boolean hasRightId = getAppIdPid(config.adzUnionIdVals);
        if(hasRightId) {
            // Unlike the other formats, this path does not call MobileAds.initialize and relies on
            // an earlier init having done so.
            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
            //安装ads
            OnAppInstallAdLoadedListener installAdLoadedListener = new OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded ");
                    // Callbacks that arrive after the Activity is finishing are dropped, and the
                    // listener gets neither success nor failure.
                    if (ctx != null && !((Activity)ctx).isFinishing()) {
                        // Every asset that setNativeInstallAdInfo dereferences (icon, headline,
                        // body) is checked here first, so building the views cannot hit a null.
                        if (appInstallAd != null && appInstallAd.getImages() != null && appInstallAd.getHeadline() != null &&  appInstallAd.getIcon() != null && appInstallAd.getCallToAction() != null && appInstallAd.getBody() != null) {
                            DAUNativeAdsInfo dauAdsInfo =setNativeInstallAdInfo(ctx,appInstallAd);
                            List<DAUNativeAdsInfo> infos = new ArrayList<>();
                            infos.add(dauAdsInfo);
                            DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded  request success");
                            listener.onReceiveNativeAdSuccess(infos);
                        } else {
                            DAULogger.LogDByDebug("requestNativeAds appInstallAd is null ");
                            listener.onReceiveNativeAdFailed("requestNativeAds appInstallAd is null");
                        }
                    }
                }
            };
            //内容ads
            OnContentAdLoadedListener contentAdLoadedListener = new OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    DAULogger.LogDByDebug("requestNativeAds onContentAdLoaded ");
                    if (ctx != null && !((Activity)ctx).isFinishing()) {
                        // The content variant needs images, headline and body, the assets that
                        // setNativeContentAdInfo reads.
                        if (contentAd != null && contentAd.getImages() != null && contentAd.getHeadline() != null && contentAd.getBody()  != null) {
                            DAUNativeAdsInfo dauAdsInfo =setNativeContentAdInfo(ctx,contentAd);
                            List<DAUNativeAdsInfo> infos = new ArrayList<>();
                            infos.add(dauAdsInfo);
                            DAULogger.LogDByDebug("requestNativeAds onContentAdLoaded  request success");
                            listener.onReceiveNativeAdSuccess(infos);
                        } else {
                            DAULogger.LogDByDebug("requestNativeAds contentAd is null ");
                            listener.onReceiveNativeAdFailed("requestNativeAds contentAd is null");
                        }
                    }
                }
            };
            builder.forAppInstallAd(installAdLoadedListener).
                    forContentAd(contentAdLoadedListener).
                    withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            DAULogger.LogDByDebug("requestNativeAds onAdLoaded");
                        }

                        @Override
                        public void onAdOpened() {
                            DAULogger.LogDByDebug("requestNativeAds onAdOpened");
                        }

                        @Override
                        public void onAdClosed() {
                            DAULogger.LogDByDebug("requestNativeAds onAdClosed");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            DAULogger.LogDByDebug("requestNativeAds onAdLeftApplication");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            DAULogger.LogDByDebug("requestNativeAds onAdFailedToLoad" + errorCode);
                            // Load failures are forwarded even when the Activity is finishing,
                            // unlike the success path.
                            listener.onReceiveNativeAdFailed("requestNativeAds onAdFailedToLoad"+errorCode);
                        }
                    }).
                    withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            // 指定媒体视频广告图片宽高的显示方向
                            .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                            // 是否请求多个图片，默认为 false
                            .setRequestMultipleImages(true)
                            // 设置广告选择按钮放置的位置
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .build());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest());
        }
    }


    /**
     * Builds a native install ad view with its child views, registers them as asset views, binds
     * the ad, and returns the views in a map so the host code can arrange them.
     */
    private DAUNativeAdsInfo setNativeInstallAdInfo(Context ctx,NativeAppInstallAd appInstallAd){
        NativeAppInstallAdView adAppInsView = new NativeAppInstallAdView(ctx);
        // The label is the ad view's first child, pinned to the right edge.
        addAdText(ctx,adAppInsView); //添加广告标识
        //动作按钮
        ImageView actView = getImageView(ctx,"admob_native_install");
        adAppInsView.addView(actView);
        MediaView mediaView = new MediaView(ctx);
        FrameLayout mediaLayout =  getMediaLayoutView(ctx,mediaView);
        adAppInsView.addView(mediaLayout); //视频
        //图标
        ImageView icon = getImageView(ctx,appInstallAd.getIcon().getDrawable());
        adAppInsView.addView(icon);
        //title
        TextView title = getTextView(ctx,appInstallAd.getHeadline().toString());
        adAppInsView.addView(title);
        //文本
        TextView text = getTextView(ctx,appInstallAd.getBody().toString());
        adAppInsView.addView(text);

        // The views are registered only after they are added as children, and setNativeAd comes
        // last so the SDK ties clicks and impressions to these views.
        adAppInsView.setCallToActionView(actView);
        adAppInsView.setMediaView(mediaView);
        adAppInsView.setIconView(icon);
        adAppInsView.setHeadlineView(title);
        adAppInsView.setBodyView(text);
        adAppInsView.setNativeAd(appInstallAd);
        HashMap<String, Object> content = new HashMap<>();
        content.put("parent_view", adAppInsView);
        content.put("active_view", actView);
        // The map holds the FrameLayout wrapper and not the MediaView itself, so the host places
        // the wrapper and the media fills it.
        content.put("media_view", mediaLayout);
        content.put("icon_view", icon);
        content.put("title_view", title);
        content.put("text_view", text);
        // The type entry lets the consumer of the map tell this layout apart from those of other
        // networks.
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View v) {
            }
            @Override
            public void onClickNativeAd(View v) {
            }
            @Override
            public void onRemoveNativeAd(View v) {
            }
        });
        dauAdsInfo.setContent(content);
        return dauAdsInfo;
    }


    /**
     * Content ad version of setNativeInstallAdInfo: it has no icon entry and uses the
     * "admob_native_go" drawable as its action image.
     */
    private DAUNativeAdsInfo setNativeContentAdInfo(Context ctx,NativeContentAd contentAd){
        NativeContentAdView adView = new NativeContentAdView(ctx);
        addAdText(ctx,adView); //添加广告标识
        //动作按钮
        ImageView actView = getImageView(ctx,"admob_native_go");
        adView.addView(actView);
        MediaView mediaView = new MediaView(ctx);
        FrameLayout mediaLayout = getMediaLayoutView(ctx,mediaView);
        adView.addView(mediaLayout); //视频
        //title
        TextView title = getTextView(ctx,contentAd.getHeadline().toString());
        adView.addView(title);
        //文本
        TextView text = getTextView(ctx,contentAd.getBody().toString());
        adView.addView(text);

        adView.setCallToActionView(actView);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(title);
        adView.setBodyView(text);
        // setNativeAd follows the registrations for the same reason as in the install variant.
        adView.setNativeAd(contentAd);
        HashMap<String, Object> content = new HashMap<>();
        content.put("parent_view", adView);
        content.put("active_view", actView);
        content.put("media_view", mediaLayout);
        content.put("title_view", title);
        content.put("text_view", text);
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View v) {
            }
            @Override
            public void onClickNativeAd(View v) {
            }
            @Override
            public void onRemoveNativeAd(View v) {
            }
        });
        dauAdsInfo.setContent(content);
        return dauAdsInfo;
    }

    /**
     * Adds a small semi-transparent "Ad" label. The FrameLayout params match the native ad views,
     * which extend FrameLayout.
     */
    private void addAdText(Context ctx,ViewGroup viewGroup){
        TextView adText = new TextView(ctx);
        adText.setText("Ad");
        adText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adText.setTextColor(Color.rgb(180, 180, 180));
        // The single-argument setTextSize uses sp units, so the label scales with the user's font
        // size.
        adText.setTextSize(9);
        FrameLayout.LayoutParams adTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adTextParams.gravity = (Gravity.RIGHT);
        viewGroup.addView(adText, adTextParams);
    }

    private ImageView getImageView(Context ctx,String drawablename){
        ImageView buttonView = new ImageView(ctx);
        // getIdentifier returns 0 for a name the package does not have, and getDrawable then
        // throws Resources.NotFoundException.
        int drawableID = getResourcesID(ctx,"drawable",drawablename);
        Drawable drawable = ctx.getResources().getDrawable(drawableID);
        buttonView.setImageDrawable(drawable);
        return buttonView;
    }


    /**
     * Wraps the MediaView in a FrameLayout that it fills, so the host can size the wrapper freely.
     */
    private FrameLayout getMediaLayoutView(Context ctx,MediaView mediaView){
        FrameLayout mediaLayout = new FrameLayout(ctx);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaLayout.addView(mediaView, mediaLayoutParams);
        return mediaLayout;
    }

    private ImageView getImageView(Context ctx,Drawable drawable){
        ImageView imageView = new ImageView(ctx);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    private TextView getTextView(Context ctx,String text){
        TextView  textView = new TextView(ctx);
        textView.setText(text);
        return textView;
    }

    /**
     * Looks up a resource by type and name in the app's own package; it returns 0 when nothing
     * matches.
     */
    private int getResourcesID(Context ctx,String resourcesType,String resourcesName){
        return ctx.getResources().getIdentifier(resourcesName, resourcesType, ctx.getApplicationInfo().packageName);
    }

    /**
     * Forwards the host's resume to the banner and the rewarded video; a format that was never
     * created is skipped.
     */
    @Override
    public void resume(Context ctx) {
        if (mBanner != null) {
            mBanner.resume();
        }
        if (mVideoAd != null) {
            mVideoAd.resume(ctx);
        }
    }


    /**
     * Pausing stops the banner and video from running while the Activity is in the background.
     */
    @Override
    public void pause(Context ctx) {
        if (mBanner != null) {
            mBanner.pause();
        }
        if (mVideoAd != null) {
            mVideoAd.pause(ctx);
        }
    }

    /**
     * Destroys the banner and the rewarded video; the interstitial is not touched here.
     */
    @Override
    public void stop(Context ctx) {

        if (mBanner != null) {
            mBanner.destroy();
        }
        if (mVideoAd != null) {
            mVideoAd.destroy(ctx);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * On rotation, destroys the banner and removes its container, and drops the interstitial
     * reference. initBanner and initInterstitial must then run again, and any pending retry sees
     * null and is skipped.
     */
    @Override
    public void onConfigurationChanged(Context ctx, Configuration newConfig) {
        DAULogger.LogDByDebug("admob 横竖屏切换了，广告切换 ，" + newConfig.orientation);
        if (mBanner != null) {
            // Destroy comes before the reference is cleared, so the SDK view releases its
            // resources.
            mBanner.destroy();
            mBanner = null;

            ((ViewGroup) mBannerCantiner.getParent()).removeView(mBannerCantiner);
            mBannerCantiner = null;
        }
        if (mInterstitialAd != null) {

            // Only the reference is dropped, so the next loadInterstitial or showInterstitial call
            // logs "No init Interstitial".
            mInterstitialAd = null;
        }
    }

    /**
     * Empty until initVideo parses its ids; loadVideo refuses to load while it is empty.
     */
    private String mVideoId = "";
    /**
     * The application context from initApplication, read by getRequest. The ctx parameters of the
     * init methods hide this field inside those methods.
     */
    private Context ctx;
    /**
     * The Context passed to initVideo, kept so showVideo can post to the UI thread.
     */
    private Context mContext;

    /**
     * Splits on commas: "a,b" gives app id "a" and unit "b", "b" gives an empty app id and unit
     * "b", and "a,b,c" ignores "c". String.split drops trailing empty parts, so a string of only
     * commas such as "," gives length 0 and returns false.
     */
    private boolean getAppIdPid(String unionIdVals) {
        boolean ret = false;
        // A null string returns false without logging, and the ids from the last successful parse
        // stay in place.
        if (unionIdVals != null) {
            String[] ids = unionIdVals.split(",");
            if (ids.length == 0) {
                DAULogger.LogE("服务器配置Admob ID 异常");
            } else {
                if (ids.length == 1) {
                    mAppid = "";
                    mPid = ids[0];
                } else if (ids.length > 1) {
                    mAppid = ids[0];
                    mPid = ids[1];
                }
                DAULogger.LogDByDebug("初始化 Admob appid : " + mAppid);
                DAULogger.LogDByDebug("初始化 Admob pid : " + mPid);
                // True whenever at least one part was found, even if the unit id is empty.
                ret = true;
            }
        }

        return ret;
    }


    /**
     * Builds a new request each call, so a change in GDPR state applies from the next load on.
     */
    private AdRequest getRequest() {
        Bundle extras = new Bundle();

        // 不需要初始化SDK时请求非个性化广告
        if (!GDPRHelperTemplate.getInstance().needInitSDK(ctx)) {
            extras.putString("npa", "1");
        }

        // The extras are attached for the AdMob adapter; the bundle is empty when the SDK needs
        // full initialization.
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}
