/*
 * Lazily created singleton with one query, which reads a boolean from the private gdpr_consent
 * preferences file. It never writes, so the answer changes only when other code stores the flag.
 */
package com.pdragon.common.helpers;

import android.content.Context;

/**
 * GDPR 同意状态。应用的同意界面把用户是否同意个性化广告写进 SharedPreferences，这里只读取。
 */
public class GDPRHelperTemplate {
    public static final String PREFS_NAME = "gdpr_consent";
    public static final String KEY_PERSONALIZED_CONSENT = "personalized_ads_consent";

    private static GDPRHelperTemplate instance;

    public static synchronized GDPRHelperTemplate getInstance() {
        if (instance == null) {
            instance = new GDPRHelperTemplate();
        }
        return instance;
    }

    /**
     * 用户同意了个性化广告才为 true；没有记录时为 false。
     */
    public boolean needInitSDK(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PERSONALIZED_CONSENT, false);
    }
}
