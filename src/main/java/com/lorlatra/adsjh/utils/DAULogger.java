/*
 * A thin wrapper over android.util.Log under one tag; isDebug is a public static switch that any
 * code can change.
 */
package com.lorlatra.adsjh.utils;

import android.util.Log;

/**
 * SDK 日志：调试日志只在 isDebug 打开时输出，错误日志总是输出。
 */
public class DAULogger {
    private static final String TAG = "DAU-ADS";
    public static boolean isDebug = false;

    public static void LogDByDebug(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }
}
