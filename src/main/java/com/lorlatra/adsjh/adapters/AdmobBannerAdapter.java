/*
 * Loads a standard-size AdMob banner and reports its lifecycle through the base class notify
 * methods. startRequestAd checks the configured ids, then builds and loads an AdView on the UI
 * thread, and the shared bannerListener reports success, failure, click and close. requestTimeOut
 * sets isTimeOut, which stops a late load from being shown, and onFinishClearCache detaches and
 * destroys the view.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.listenser.DAUBannerCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID= 108;
    private static String TAG=ADPLAT_ID+"------Admob Banner ";
    private AdView mBanner = null;
    private RelativeLayout bannerLayout = null;
    private boolean mBannerLoaded =false;
    private Activity mActivity;
    private String mPid;
    private AdLoader adLoader;

    public AdmobBannerAdapter(ViewGroup rootView, Context _ctx, DAUBannerConfig _config, DAUAdPlatDistribConfig _adPlatCofig, DAUBannerCoreListener _listener) {
        super(rootView, _ctx, _config, _adPlatCofig, _listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals needs at least two comma-separated parts and only the first is used: "a,b"
        // gives pid "a", while "a" or "a," returns false, since split drops trailing empty
        // strings.
        String[] ads =adPlatConfig.adIdVals.split(",");
        log("ids : "+ads);
        if(ads.length>=2){
            mPid = ads[0];
            log("pid : "+mPid);
            if(TextUtils.isEmpty(mPid)){
                return false;
            }
        }else {
            return false;
        }

        // ctx must be an Activity, or the cast throws; a finishing Activity gets no request and
        // false is returned.
        if (ctx != null && !((Activity) ctx).isFinishing() ) {

            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBanner = new AdView(ctx);
                    mBanner.setAdUnitId(mPid);
                    mBanner.setAdSize(AdSize.BANNER);
                    mBanner.setAdListener(bannerListener);
                    mBanner.loadAd(new AdRequest.Builder().build());
                }
            });
            log("return true");
            return true;
        } else {
            return false;
        }


    }

    /**
     * Resume and pause are forwarded to the AdView so it follows the host's lifecycle; both do
     * nothing before a request or after clearing.
     */
    @Override
    public void onResume() {
        log("onResume");
        if (mBanner != null) {
            mBanner.resume();
        }
    }


    @Override
    public void onPause() {
        log("onPause");
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(bannerListener != null){
            bannerListener = null;
        }
        // The listener is removed before destroy so the destroyed view cannot call back into this
        // adapter.
        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner=null;
        }
        if (bannerLayout != null){
            bannerLayout = null;
        }
        mBannerLoaded =false;
    }

    /**
     * isTimeOut is read in onAdLoaded: a banner that loads after this still reports success and is
     * added, but no show is notified.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        this.mBannerLoaded =false;
        isTimeOut=true;
    }





    private AdListener bannerListener = new AdListener(){
        @Override
        public void onAdLoaded(){
            // An ad has been successfully loaded.
            log("Loaded");
            mBannerLoaded =true;
            // Success is reported before the view is attached through addAdView, and the show
            // after it, unless the request has already timed out.
            notifyRequestAdSuccess();
            addAdView(mBanner);
            if (!isTimeOut) {
                notifyShowAd();
            }

        }

        // err is the AdMob error code, passed on only inside the failure message.
        @Override
        public void onAdFailedToLoad(int err) {
            // Ad request failed.
            mBannerLoaded =false;
            log("FailedToLoad = " + err);
            notifyRequestAdFail("FailedToLoad = " + err);
        }

        // Opening the ad's full-screen experience is what this adapter reports as a click.
        @Override
        public void onAdOpened(){
            // A user has pressed on the ad and is about to be taken to a full-
            // screen experience.
            log("Opened");
            notifyClickAd();

        }

        @Override
        public void onAdClosed(){
            // A user returned to the app after experiencing the ad.
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication(){
            // The user has chosen to leave the application.
            log("LeftApplication");
            // Only logged: the close comes with onAdClosed when the user returns.
        }

    };

    /**
     * Every message is prefixed with the platform id and name, as in "108------Admob Banner
     * Loaded".
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG+msg);
    }
}
