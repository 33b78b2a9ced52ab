/*
 * Application subclass that stores itself in a static field during onCreate, so static helpers can
 * reach a context. It keeps a synchronized map of global string parameters. It reads the version
 * name, the package name and the manifest channel, falling back to the stored app when it is given
 * a null context. The helpers therefore rely on onCreate having already run.
 */
package com.pdragon.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorlatra.adsjh.utils.DAULogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的 Application：保存当前应用、全局参数，并读出版本、包名和渠道。
 */
public class UserApp extends Application {
    /** 渠道在 manifest 中的 meta-data 名 */
    public static final String CHANNEL_META_KEY = "CHANNEL_NAME";

    private static UserApp curApp;
    /**
     * All access to this map goes through the synchronized getter and setter, so callers on
     * different threads see each other's writes.
     */
    private final Map<String, String> gParams = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
    }

    public static UserApp curApp() {
        return curApp;
    }

    public synchronized String getGParamValue(String key) {
        return gParams.get(key);
    }

    public synchronized void setGParamValue(String key, String value) {
        gParams.put(key, value);
    }

    public static String getVersionName(Context ctx) {
        // A null ctx means the stored app is used.
        Context context = ctx == null ? curApp : ctx;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DAULogger.LogE("getVersionName : " + e.getMessage());
            // An empty string is returned, not null, when the package lookup fails.
            return "";
        }
    }

    public static String getAppPkgName(Context ctx) {
        return (ctx == null ? curApp : ctx).getPackageName();
    }

    public static String getAppChannelStatic() {
        try {
            // GET_META_DATA is needed, otherwise metaData stays null.
            ApplicationInfo info = curApp.getPackageManager().getApplicationInfo(curApp.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, or it lacks the key, the result is an empty
            // string.
            return info.metaData == null ? "" : info.metaData.getString(CHANNEL_META_KEY, "");
        } catch (PackageManager.NameNotFoundException e) {
            DAULogger.LogE("getAppChannelStatic : " + e.getMessage());
            return "";
        }
    }
}
