/*
 * Answers each native load from StubAdNetwork after its delay on the main looper. A load either
 * fails through the ad listener or hands an app-install or content ad to the matching listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK's native AdLoader: a load hands StubAdNetwork.nativeAd, or
 * else a test app-install ad, to the matching listener on the main looper.
 */
public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        StubAdNetwork.answer(request, new Runnable() {
            @Override
            public void run() {
                if (StubAdNetwork.failLoadsWithCode >= 0) {
                    builder.adListener.onAdFailedToLoad(StubAdNetwork.failLoadsWithCode);
                    return;
                }
                NativeAd ad = StubAdNetwork.nativeAd != null ? StubAdNetwork.nativeAd : new TestAppInstallAd();
                StubAdNetwork.lastFilled = builder.adListener;
                if (ad instanceof NativeContentAd) {
                    builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
                } else {
                    builder.installListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                }
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here, whereas the SDK requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped, unlike the SDK, which applies them to the request.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The test ad the stand-in network fills with: plain colour images. */
    private static final class TestAppInstallAd extends NativeAppInstallAd {
        private final NativeAd.Image icon = new ColorImage(Color.BLUE);

        public CharSequence getHeadline() {
            return "Test app";
        }

        public CharSequence getBody() {
            return "A test app-install ad";
        }

        public CharSequence getCallToAction() {
            return "Install";
        }

        public NativeAd.Image getIcon() {
            return icon;
        }

        public List<NativeAd.Image> getImages() {
            return Collections.<NativeAd.Image>singletonList(new ColorImage(Color.GRAY));
        }

        public CharSequence getPrice() {
            return "Free";
        }

        public CharSequence getStore() {
            return "Google Play";
        }

        public Bundle getExtras() {
            return new Bundle();
        }
    }

    private static final class ColorImage extends NativeAd.Image {
        private final int color;

        ColorImage(int color) {
            this.color = color;
        }

        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }
    }
}
