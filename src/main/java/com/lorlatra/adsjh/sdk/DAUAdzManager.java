/*
 * A lazily created, process-wide holder for the app id. getInstance is synchronized, so threads
 * calling it for the first time at once still share one instance.
 */
package com.lorlatra.adsjh.sdk;

/**
 * SDK 全局信息，appId 由应用启动时设置，统计上报会带上它。
 */
public class DAUAdzManager {
    private static DAUAdzManager instance;

    public String appId;

    public static synchronized DAUAdzManager getInstance() {
        if (instance == null) {
            instance = new DAUAdzManager();
        }
        return instance;
    }
}
