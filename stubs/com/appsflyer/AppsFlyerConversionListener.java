package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution listener (called members only).
 */
public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
