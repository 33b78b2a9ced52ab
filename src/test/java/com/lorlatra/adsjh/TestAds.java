/*
 * Fixed native ads served by the stub network. Every getter returns a constant, except the ones
 * backed by public fields, which a test sets to null so that getter returns null. image() builds a
 * new red ColorDrawable image on each call.
 */
package com.lorlatra.adsjh;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

/** Native ads a test serves through StubAdNetwork.nativeAd; a test nulls a field to drop an asset. */
public class TestAds {
    public static NativeAd.Image image() {
        return new NativeAd.Image() {
            public Drawable getDrawable() {
                return new ColorDrawable(Color.RED);
            }
        };
    }

    /**
     * App-install ad whose price and icon can be set to null.
     */
    public static class Install extends NativeAppInstallAd {
        /**
         * These fields are public so a test can set them to null before serving the ad.
         */
        public CharSequence price = "Free";
        public NativeAd.Image icon = image();

        public CharSequence getHeadline() { return "Install headline"; }
        public CharSequence getBody() { return "Install body"; }
        public CharSequence getCallToAction() { return "Get"; }
        public NativeAd.Image getIcon() { return icon; }
        /**
         * Each call returns a new one-element list.
         */
        public List<NativeAd.Image> getImages() { return Collections.singletonList(image()); }
        public CharSequence getPrice() { return price; }
        public CharSequence getStore() { return "Store"; }
        /**
         * The extras are empty but never null.
         */
        public Bundle getExtras() { return new Bundle(); }
    }

    /**
     * Content ad whose logo and body can be set to null.
     */
    public static class Content extends NativeContentAd {
        public NativeAd.Image logo = image();
        /**
         * Setting this to null makes a content ad fail the adapter's check, as the native test
         * shows.
         */
        public CharSequence body = "Content body";

        public CharSequence getHeadline() { return "Content headline"; }
        public CharSequence getBody() { return body; }
        public CharSequence getCallToAction() { return "Open"; }
        public NativeAd.Image getLogo() { return logo; }
        public List<NativeAd.Image> getImages() { return Collections.singletonList(image()); }
        public CharSequence getAdvertiser() { return "Advertiser"; }
        public Bundle getExtras() { return new Bundle(); }
    }
}
