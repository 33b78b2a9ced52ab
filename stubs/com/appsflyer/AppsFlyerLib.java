package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's main class: the deep-link listener, storing a value in the app's
 * preferences and handing attribution data to the listener. It must hold no anonymous class, or
 * javac writes its own AppsFlyerLib$1.class over the project's.
 */
public class AppsFlyerLib {
    static final String PREFS_NAME = "appsflyer-data";

    public static AppsFlyerConversionListener deepLinkListener;

    static void access$5000(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$6000(Map<String, String> attributionData) {
        if (deepLinkListener != null) {
            deepLinkListener.onAppOpenAttribution(attributionData);
        }
    }
}
