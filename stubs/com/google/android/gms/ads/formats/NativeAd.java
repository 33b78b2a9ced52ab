package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK's legacy native ad base class (called members only).
 */
public abstract class NativeAd {
    public abstract Bundle getExtras();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
