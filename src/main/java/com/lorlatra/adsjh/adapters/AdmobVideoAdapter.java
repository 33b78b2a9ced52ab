/*
 * Wraps the Google Mobile Ads rewarded video API behind the adapter's request, show and lifecycle
 * hooks. startRequestAd takes the ad unit id from the first comma-separated field of the platform
 * config, then on the UI thread initializes the SDK, gets the rewarded video instance, attaches
 * the listener and starts a load. The listener sets and clears mVideoLoaded, which isLoaded
 * reports, and passes load, start, close and reward events on through the notify methods.
 * onFinishClearCache detaches and destroys the instance, so another startRequestAd is needed
 * before startShowAd can show anything.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUVideoCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 108;// admob 编号
    private static String TAG = ADPLAT_ID + "------Admob Video ";
    private String mPid;// 广告id
    private RewardedVideoAd mVideoAd = null;
    /**
     * Set to true only by onRewardedVideoAdLoaded; cleared by each new request, by the close
     * callback and by onFinishClearCache.
     */
    private boolean mVideoLoaded = false; //视频广告加载状态，

    public AdmobVideoAdapter(Context adsdkContext,
                             DAUVideoConfig diaPlatformConfig,
                             DAUAdPlatDistribConfig aCfg,
                             DAUVideoCoreListener aListener) {
        super(adsdkContext, diaPlatformConfig, aCfg, aListener);

    }


    /**
     * This method is used to requset and start diaPlatform.
     *
     * @return 如果需要SDK内部继续请求广告返回 true， 返回false则 SDK 会进行其他广告的请求
     */
    @Override
    public boolean startRequestAd() {

        log("广告开始");
        // Reset before loading so isLoaded does not report an earlier ad while this request is
        // still pending.
        mVideoLoaded = false;
        String[] adInfosStr = adPlatConfig.adIdVals.split(",");
        // Two comma-separated fields are required although only the first is read: "unitA,x" gives
        // mPid "unitA", while "unitA" alone returns false.
        if (adInfosStr.length >= 2) {

            mPid = adInfosStr[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }
            // Returns true once the load is posted; the real result arrives later through
            // videoAdListener.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Initialize the Google Mobile Ads SDK.
                        MobileAds.initialize(ctx, mPid);

                        log("RewardedVideo:初始化Video");
                        mVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);

                        // The listener is attached before loadAd so that the load callbacks reach
                        // this adapter.
                        mVideoAd.setRewardedVideoAdListener(videoAdListener);
                        mVideoAd.loadAd(mPid,
                                new AdRequest.Builder().build());
                    }
                });
                log("return true");
                return true;
            } else {

                return false;
            }

        }
        return false;
    }


    @Override
    public void startShowAd() {
        // Nothing happens when there is no instance, for example before any request or after
        // onFinishClearCache.
        if (ctx != null && !((Activity) ctx).isFinishing() && mVideoAd != null) {
            log("startShowAd");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoAd.show();
                }
            });
        }
    }


    @Override
    public boolean isLoaded() {
        return mVideoLoaded;
    }


    @Override
    public void onResume() {
        log("onResume");
        if (mVideoAd != null) {
            mVideoAd.resume(ctx);
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (mVideoAd != null) {
            mVideoAd.pause(ctx);
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mVideoLoaded = false;
        if (mVideoAd != null) {
            // The listener is detached before destroy, so callbacks after this point no longer
            // reach this adapter.
            mVideoAd.setRewardedVideoAdListener(null);
            mVideoAd.destroy(ctx);
            mVideoAd = null;
        }
        if (videoAdListener != null) {
            videoAdListener = null;
        }
    }

    // 超时时关闭广告源请求
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    private RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoStarted() {
            log("RewardedVideoStarted");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            log("RewardedVideoOpened");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            mVideoLoaded = true;
            log("RewardedVideoLoaded");
            notifyRequestAdSuccess();
        }

        // Leaving the app is only logged; the close comes with onRewardedVideoAdClosed.
        @Override
        public void onRewardedVideoAdLeftApplication() {
            log("RewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            log("RewardedVideoAdFailedToLoad = " + errorCode);
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + errorCode);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Cleared on close so isLoaded reports false once the shown ad is gone.
            mVideoLoaded = false;
            log("RewardedVideoAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            log("Rewarded");
            // Both the completion and the reward are sent from this one callback, completion
            // first, with an empty string as the reward argument.
            notifyVideoCompleted();
            notifyVideoRewarded("");

        }
    };
}
