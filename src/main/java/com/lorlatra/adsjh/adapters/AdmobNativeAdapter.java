/*
 * Requests one AdMob native ad, either an app-install or a content ad, builds a view around it and
 * hands it on as a list. startRequestAd loads both formats through one AdLoader. The matching
 * format listener checks the ad's assets and builds an AdMob ad view with an Ad label,
 * call-to-action image, media, text and, for install ads, an icon, then reports it as a
 * one-element list. adListener reports load failures and clicks. The mFinish flag, cleared at each
 * request and set by onFinishClearCache, makes callbacks that arrive afterwards only log.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;
import com.lorlatra.adsjh.utils.DAULogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.common.helpers.GDPRHelperTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdmobNativeAdapter extends DAUNativeAdapter {

    public final static int ADPLAT_ID = 108;
    private static String TAG = ADPLAT_ID + "------Admob Native ";

    //是否完成了接口
    private boolean mFinish=false;
    public AdmobNativeAdapter(Context _ctx, DAUNativeConfig _config, DAUAdPlatDistribConfig _adPlatCofig, DAUNativeCoreListener _listener) {
        super( _ctx, _config, _adPlatCofig, _listener);
    }

    /**
     * After this, any load or failure callback still pending from the last request is logged and
     * dropped instead of notified.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mFinish=true;
    }

    @Override
    public boolean startRequestAd(int showNativeWidth) {

        log("广告开始");
        // Only the first comma-separated part is used as the ad unit id: "x,y" gives "x". An empty
        // adIdVals splits into one empty string, and ",y" gives an empty first part; both return
        // false.
        String[] ads =adPlatConfig.adIdVals.split(",");
        log("ids : "+ads);
        String pid;
        // Cleared before the id checks, so even a request rejected below re-enables notifications
        // for the adapter.
        mFinish=false;
        if(ads.length>0){
            pid = ads[0];
            log("pid : "+pid);
            if(TextUtils.isEmpty(pid)){
                return false;
            }
        }else {
            return false;
        }

        // ctx must be an Activity; a finishing Activity gets no request and false is returned.
        if (ctx != null && !((Activity) ctx).isFinishing()) {


            AdLoader.Builder builder = new AdLoader.Builder(ctx, pid);

            // Both native formats share one request, and whichever the server returns goes to its
            // own listener. Images are downloaded as drawables rather than returned as URLs, which
            // getIcon().getDrawable() in the view builder relies on. Several landscape images may
            // be requested, and the AdChoices icon sits top left.
            builder.forAppInstallAd(installAdLoadedListener)
                    .forContentAd(contentAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                            .setRequestMultipleImages(true)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .build());

            AdLoader adLoader =builder.build();
            // true only means the load has started; the result is reported later through the
            // listeners.
            adLoader.loadAd(getRequest());


            return true;
        } else {
            return false;
        }



    }

    /**
     * When the GDPR helper's needInitSDK returns false, the AdMob "npa" extra set to "1" asks for
     * non-personalized ads; otherwise the extras bundle stays empty.
     */
    private AdRequest getRequest() {

        Bundle extras = new Bundle();
        if (!GDPRHelperTemplate.getInstance().needInitSDK(ctx)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    AdListener adListener = new AdListener() {
        // Success is not reported here; the format listeners report it once the ad's assets have
        // been checked.
        @Override
        public void onAdLoaded() {
            log("requestNativeAds onAdLoaded");

        }

        // Opening the ad is the only click this adapter reports; the view listeners'
        // onClickNativeAd only logs.
        @Override
        public void onAdOpened() {
            log("requestNativeAds onAdOpened");
            notifyClickAd();
        }

        @Override
        public void onAdClosed() {
            log("requestNativeAds onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            log("requestNativeAds onAdLeftApplication");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            log("requestNativeAds onAdFailedToLoad" + errorCode);
            if(mFinish){
                log("requestNativeAds onAdFailedToLoad mFinish true");
            }else{
                notifyRequestAdFail("requestNativeAds onAdFailedToLoad" + errorCode);
            }


        }
    };

    NativeAppInstallAd.OnAppInstallAdLoadedListener installAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
            log("requestNativeAds onAppInstallAdLoaded ");
            // If the Activity is gone, the ad is dropped with no success or failure notified.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if(mFinish){
                log("requestNativeAds onAppInstallAdLoaded mFinish true");
            }else{
                // setNativeInstallAdInfo dereferences icon, headline and body. An ad missing any
                // checked asset is reported as a failure.
                if (appInstallAd == null || appInstallAd.getImages() == null
                        || appInstallAd.getHeadline() == null || appInstallAd.getIcon() == null
                        || appInstallAd.getCallToAction() == null || appInstallAd.getBody() == null) {

                    log("requestNativeAds appInstallAd is null ");
                    notifyRequestAdFail("requestNativeAds appInstallAd is null");

                } else {
                    // Success is reported as a list, so the single ad is wrapped in a one-element
                    // list.
                    DAUNativeAdsInfo dauAdsInfo = setNativeInstallAdInfo(ctx, appInstallAd);
                    List<DAUNativeAdsInfo> adsList = new ArrayList<>();
                    adsList.add(dauAdsInfo);
                    log("requestNativeAds onAppInstallAdLoaded  request success");
                    notifyRequestAdSuccess(adsList);
                }
            }
        }
    };

    NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd contentAd) {
            log("requestNativeAds onContentAdLoaded ");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if(mFinish){
                log("requestNativeAds onContentAdLoaded mFinish true");
            }else{

                // Content ads are checked for images, headline and body only, the assets
                // setNativeContentAdInfo reads; no icon or call-to-action check is made.
                if (contentAd == null || contentAd.getImages() == null
                        || contentAd.getHeadline() == null ||contentAd.getBody() == null) {

                    log("requestNativeAds contentAd is null ");
                    notifyRequestAdFail("requestNativeAds contentAd is null");

                } else {
                    DAUNativeAdsInfo dauAdsInfo = setNativeContentAdInfo(ctx, contentAd);
                    List<DAUNativeAdsInfo> adsList = new ArrayList<>();
                    adsList.add(dauAdsInfo);
                    log("requestNativeAds onContentAdLoaded  request success");
                    notifyRequestAdSuccess(adsList);
                }
            }
        }
    };

    /**
     * Builds the install ad's view: the Ad label, a call-to-action image from the app drawable
     * "admob_native_install", the media frame, icon, headline and body are added to a
     * NativeAppInstallAdView and registered as its asset views.
     */
    private DAUNativeAdsInfo setNativeInstallAdInfo(Context context, NativeAppInstallAd nativeAd) {
        NativeAppInstallAdView adAppInsView = new NativeAppInstallAdView(context);

        addAdText(context, adAppInsView);

        ImageView activeView = getImageView(context, "admob_native_install");
        adAppInsView.addView(activeView);
        MediaView mediaView = new MediaView(context);
        FrameLayout mediaLayout = getMediaLayoutView(context, mediaView);
        adAppInsView.addView(mediaLayout);

        ImageView iconView = getImageView(context, nativeAd.getIcon().getDrawable());
        adAppInsView.addView(iconView);
        TextView titleView = getTextView(context, nativeAd.getHeadline().toString());
        adAppInsView.addView(titleView);
        TextView textView = getTextView(context, nativeAd.getBody().toString());
        adAppInsView.addView(textView);

        adAppInsView.setCallToActionView(activeView);
        adAppInsView.setMediaView(mediaView);
        adAppInsView.setIconView(iconView);
        adAppInsView.setHeadlineView(titleView);
        adAppInsView.setBodyView(textView);

        // setNativeAd comes after every asset view is registered, so AdMob binds clicks and media
        // to those views.
        adAppInsView.setNativeAd(nativeAd);

        // The content map hands each built view over by key for layout; "media_view" holds the
        // wrapping FrameLayout, not the MediaView itself.
        HashMap<String, Object> content = new HashMap<String, Object>();
        content.put("parent_view", adAppInsView);
        content.put("active_view", activeView);
        content.put("media_view", mediaLayout);
        content.put("icon_view", iconView);
        content.put("title_view", titleView);
        content.put("text_view", textView);

        content.put("company", "Admob");
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        // Showing the view is what reports a show; click and remove only log.
        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onShowNativeAd");
                notifyShowAd();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");
            }
        });

        dauAdsInfo.setContent(content);

        return dauAdsInfo;
    }

    /**
     * Same as setNativeInstallAdInfo but without an icon view, using the drawable
     * "admob_native_go" for the call to action.
     */
    private DAUNativeAdsInfo setNativeContentAdInfo(Context context, NativeContentAd nativeAd) {
        NativeContentAdView adView = new NativeContentAdView(context);

        addAdText(context, adView);

        ImageView activeView = getImageView(context, "admob_native_go");
        adView.addView(activeView);

        MediaView mediaView = new MediaView(context);
        FrameLayout mediaLayout = getMediaLayoutView(context, mediaView);
        adView.addView(mediaLayout);

        TextView titleView = getTextView(context, nativeAd.getHeadline().toString());
        adView.addView(titleView);
        TextView textView = getTextView(context, nativeAd.getBody().toString());
        adView.addView(textView);

        adView.setCallToActionView(activeView);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(textView);

        adView.setNativeAd(nativeAd);

        HashMap<String, Object> content = new HashMap<String, Object>();
        content.put("parent_view", adView);
        content.put("active_view", activeView);
        content.put("media_view", mediaLayout);
        content.put("title_view", titleView);
        content.put("text_view", textView);
        content.put("company", "Admob");
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                log("requestNativeAds setNativeContentAdInfo  onShowNativeAd");
                notifyShowAd();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeContentAdInfo  onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeContentAdInfo  onRemoveNativeAd");
            }
        });

        dauAdsInfo.setContent(content);

        return dauAdsInfo;
    }

    /**
     * Adds a small grey "Ad" label at the right of the parent, 2 pixels from the top and right, on
     * a dark background with alpha 180 of 255; the params are FrameLayout ones because the AdMob
     * ad views are FrameLayouts.
     */
    private void addAdText(Context context, ViewGroup parentView) {
        TextView adText = new TextView(context);
        adText.setText("Ad");
        adText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adText.setTextColor(Color.rgb(180, 180, 180));
        adText.setTextSize(9);

        FrameLayout.LayoutParams adTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adTextParams.gravity = Gravity.RIGHT;
        adTextParams.setMargins(0, 2, 2, 0);
        parentView.addView(adText, adTextParams);
    }

    /**
     * The drawable is looked up by name; if the app has no such drawable the id is 0 and
     * getDrawable throws Resources.NotFoundException.
     */
    private ImageView getImageView(Context context, String drawablename) {
        ImageView buttonView = new ImageView(context);

        int drawableID = getResourcesID(context, "drawable", drawablename);
        Drawable drawable = context.getResources().getDrawable(drawableID);
        buttonView.setImageDrawable(drawable);

        return buttonView;
    }

    /**
     * Wraps the MediaView in a FrameLayout it fills, so the frame is what gets sized and placed.
     */
    private FrameLayout getMediaLayoutView(Context context, MediaView mediaView) {
        FrameLayout mediaLayout = new FrameLayout(context);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaLayout.addView(mediaView, mediaLayoutParams);

        return mediaLayout;
    }

    private ImageView getImageView(Context context, Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);

        return imageView;
    }

    private TextView getTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);

        return textView;
    }

    /**
     * Searches the app's own package only, so the named resource must ship with the app; 0 is
     * returned when nothing matches.
     */
    private int getResourcesID(Context context, String resources, String resourcesName) {
        return context.getResources().getIdentifier(
                resourcesName, resources, context.getApplicationInfo().packageName);
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }



    private void log(String msg) {
        DAULogger.LogDByDebug( TAG + msg );
    }




}
