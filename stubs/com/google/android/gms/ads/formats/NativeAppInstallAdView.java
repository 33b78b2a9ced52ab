/*
 * The setters here only store the given view for the matching getter.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's app-install ad view (called members only).
 */
public final class NativeAppInstallAdView extends NativeAdView {
    private View iconView;
    private View storeView;
    private View priceView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    /**
     * No getter here, unlike the SDK class, which has getPriceView.
     */
    public void setPriceView(View view) {
        priceView = view;
    }
}
