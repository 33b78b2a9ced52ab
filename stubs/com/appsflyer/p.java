package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's deep-link request holder: only its result callback type.
 */
final class p {
    interface a {
        void onSuccess(Map<String, String> result);

        void onError(String error);
    }
}
