/*
 * Requests a Vungle native ad through the mediation VungleManager and hands it to the display
 * layer as a DAUNativeAdsInfo holding a black FrameLayout with a MediaView and an "Ad" label.
 * startRequestAd parses the app and placement ids, then on the main thread registers
 * mVungleListener under a per-request id and either loads at once or starts SDK init, whose
 * onInitialized callback then loads. Once the placement is playable, playNativeAd builds the view
 * holder and reports success; the Vungle view itself is rendered into the MediaView only when the
 * display layer calls onShowNativeAd. isLoadAd and isTimeOut gate late callbacks, so results after
 * a timeout or failure are dropped.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.android.gms.ads.formats.MediaView;
import com.pdragon.ad.FeedAdsType;
import com.vungle.mediation.VungleInterstitialAdapter;
import com.vungle.mediation.VungleListener;
import com.vungle.mediation.VungleManager;
import com.vungle.warren.AdConfig;
import com.vungle.warren.VungleNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VungleNativeAdapter extends DAUNativeAdapter {
    public static final int ADPLAT_ID = 111;// Vungle 编号
    /**
     * Prefix of the listener key built in startRequestAd.
     */
    private static final String mId = "native";
    private static final String TAG = VungleNativeAdapter.class.getSimpleName();
    private String mPlacementForPlay; // 广告id

    private String mAdapterId;
    private VungleManager mVungleVideoManager;
    private VungleNativeAd nativeAd;

    /**
     * True from a request until timeout, failure, ad end or cache clearing; playNativeAd and the
     * failure callbacks act only while it is true.
     */
    private boolean isLoadAd = false;


    public VungleNativeAdapter(final Context ctx, final DAUNativeConfig diaPlatformConfig,
                               final DAUAdPlatDistribConfig aCfg,
                               final DAUNativeCoreListener aListener) {
        super(ctx, diaPlatformConfig, aCfg, aListener);
    }

    /**
     * This method is used to requset and start diaPlatform.
     *
     * @return 如果需要SDK内部继续请求广告返回 true， 返回false则 SDK 会进行其他广告的请求
     */
    @Override
    public boolean startRequestAd(int reqId) {
        isLoadAd = true;
        // Clears a timeout flag left by an earlier request, since the base timer only ever sets
        // it.
        isTimeOut = false;
        DAULogger.LogDByDebug(TAG + "广告开始");
        String[] adInfosStr = adPlatConfig.adIdVals.split(",");
        // "appX,plY" gives appId "appX" and placement "plY"; further fields are ignored and fewer
        // than two return false.
        if (adInfosStr.length >= 2) {
            final String appId = adInfosStr[0];
            final String placementId = adInfosStr[1];
            DAULogger.LogDByDebug(TAG + " appid : " + appId);
            DAULogger.LogDByDebug(TAG + " placementId : " + placementId);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
                return false;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                new Handler(ctx.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mVungleVideoManager = VungleManager.getInstance(appId, new String[]{placementId});// Config the SDK.
                            mPlacementForPlay = placementId;
                            // We need to get a unique id for adapter instance
                            mAdapterId = mId + String.valueOf(VungleInterstitialAdapter.sCounter++);
                            mVungleVideoManager.addListener(mAdapterId, mVungleListener);
                            mVungleListener.waitForAd(mPlacementForPlay);

                            // An initialized SDK loads right away; otherwise loading waits for
                            // onInitialized(true).
                            if (mVungleVideoManager.isInitialized()) {
                                DAULogger.LogDByDebug(TAG + " onInitializationSucceeded");
                                loadNativeAd();
                            } else {
                                DAULogger.LogDByDebug(TAG + " setWaitingInit:" + placementId);
                                mVungleListener.setWaitingInit(true);
                                mVungleVideoManager.init(ctx);
                            }
                        } catch (final Exception e) {
                            notifyRequestAdFail("onInitializationFailed");
                            DAULogger.LogDByDebug(TAG + " onInitializationFailed error:" + e.getMessage());
                        }
                    }
                });
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        DAULogger.LogDByDebug(TAG + " onFinishClearCache:");
        isLoadAd = false;
        if (mVungleVideoManager != null) {
            mVungleVideoManager.removeListener(mAdapterId);
        }
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + " requestTimeOut:");
        // Also sets isTimeOut here, so a later onAdAvailable clears the cache instead of reporting
        // success.
        isTimeOut = true;
        isLoadAd = false;
    }

    private AdConfig adConfig = new AdConfig();

    private void loadNativeAd() {

        // An already playable placement skips the load and reports at once; otherwise the result
        // comes through onAdAvailable or a failure callback.
        if (!mVungleVideoManager.isAdPlayable(mPlacementForPlay)) {
            DAULogger.LogDByDebug(TAG + " loadNativeAd1:");
            mVungleVideoManager.loadNativeAd(mPlacementForPlay);
        } else {
            DAULogger.LogDByDebug(TAG + " loadNativeAd2:");
            playNativeAd();
        }


    }

    private void playNativeAd() {
        // Ignored once isLoadAd is false, for example after a timeout or onAdFail.
        if (isLoadAd) {
            DAULogger.LogDByDebug(TAG + " playNativeAd:");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // When the activity is finishing, nothing is notified.
                    if (!((Activity) ctx).isFinishing()) {
                        DAUNativeAdsInfo dauAdsInfo = setNativeInstallAdInfo(ctx);
                        if (dauAdsInfo == null) {
                            notifyRequestAdFail("无填充");
                        } else {
                            List<DAUNativeAdsInfo> adsList = new ArrayList<DAUNativeAdsInfo>();
                            adsList.add(dauAdsInfo);
                            notifyRequestAdSuccess(adsList);
                        }
                    }
                }
            });
        }

    }


    private DAUNativeAdsInfo setNativeInstallAdInfo(Context context) {

        // The holder is built without the ad content, which is added only when it is shown.
        ViewGroup parentView = new FrameLayout(context);

        final FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        final HashMap<String, Object> materalInfoMap = new HashMap<String, Object>();//用于传递给展示层的广告信息
        final MediaView mediaView = new MediaView(context);

        parentView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        mediaView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        mediaLp.gravity = Gravity.CENTER;
        parentView.addView(mediaView, mediaLp);

        // 添加广告标示

        TextView adTag = new TextView(context);
        adTag.setText("Ad");
        // Dark grey label at alpha 180 of 255, placed top right with 2-pixel margins and 9 sp
        // text.
        adTag.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTag.setTextColor(Color.rgb(180, 180, 180));
        adTag.setTextSize(9);

        FrameLayout.LayoutParams tagLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tagLp.setMargins(0, 2, 2, 0);
        tagLp.gravity = Gravity.RIGHT;
        parentView.addView(adTag, tagLp);

        // The display layer gets the views and metadata only through these map keys.
        materalInfoMap.put("parent_view", parentView);
        materalInfoMap.put("media_view", mediaView);
        materalInfoMap.put("company", "Vungle");
        materalInfoMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        DAUNativeAdsInfo materalInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                //展示广告时可以通过该方法数联系广告信息，然后展示到控件上
                nativeAd = mVungleVideoManager.getNativeAd(mPlacementForPlay);
                View nativeAdView = nativeAd.renderNativeView();
                mediaView.addView(nativeAdView, mediaLp);
                DAULogger.LogDByDebug(TAG + " onShowNativeAd:");
            }

            @Override
            public void onClickNativeAd(View view) {
                //点击会触发的回调，官方有需要在点击的时候需要去替换图片等等操作，可以在这个方法中进行
                DAULogger.LogDByDebug(TAG + " onClickNativeAd:");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                DAULogger.LogDByDebug(TAG + " onRemoveNativeAd:");
                // Removal unregisters this request's listener and destroys the manager's native ad
                // before finish runs.
                if (mVungleVideoManager != null) {
                    mVungleVideoManager.removeListener(mAdapterId);
                    mVungleVideoManager.destoryNativeAd();
                }
                finish();
            }
        });
        materalInfo.setContent(materalInfoMap);
        return materalInfo;
    }


    private final VungleListener mVungleListener = new VungleListener() {
        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            // Clicks are reported only through this CTA flag; onClickNativeAd only logs.
            if (isCTAClicked) {
                DAULogger.LogDByDebug(TAG + "onAdClicked");
                notifyClickAd();
            }
            DAULogger.LogDByDebug(TAG + "onAdClosed");
            isLoadAd = false;
        }

        @Override
        public void onAdStart(String placementId) {
            DAULogger.LogDByDebug(TAG + " onAdStart");
        }

        @Override
        public void onAdAvailable() {
            // An ad that arrives after a timeout just unregisters the listener and is not
            // reported.
            if (isTimeOut) {
                DAULogger.LogDByDebug(TAG + " onAdLoadedButTimeOut");
                onFinishClearCache();
            } else {
                DAULogger.LogDByDebug(TAG + " onAdLoaded");
                playNativeAd();
            }
        }

        @Override
        public void onAdFailedToLoad() {
            if (isLoadAd) {
                DAULogger.LogDByDebug(TAG + " onAdFailedToLoad");
                isLoadAd = false;
                DAULogger.LogDByDebug(TAG + " pre in Handler");
                // isLoadAd is cleared at once so a second failure callback is ignored, while the
                // failure notice is posted to the main thread 100 ms later.
                new Handler(ctx.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DAULogger.LogDByDebug(TAG + " in Handler");
                        notifyRequestAdFail("onAdFailedToLoad");
                    }
                }, 100);

            }
        }

        @Override
        public void onInitialized(boolean success) {
            // A failed init only logs; no failure is notified from here.
            if (!success) {
                DAULogger.LogDByDebug(TAG + " onInitializationFailed:success is false");
            } else {
                DAULogger.LogDByDebug(TAG + " onInitializationSucceeded:success is true");
                loadNativeAd();
            }
        }

        @Override
        public void onAdFail(String placementId) {
            // Unlike onAdFailedToLoad, this notifies at once and clears isLoadAd afterwards.
            if (isLoadAd) {
                DAULogger.LogDByDebug(TAG + " onAdFail");
                notifyRequestAdFail("onAdFail");
                isLoadAd = false;
            }
        }
    };
}
