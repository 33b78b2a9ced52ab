/*
 * Robolectric tests of the deep-link attribution callback built by AppsFlyerLib$1 from link data
 * and a weak reference to the app. Each test drives it with onSuccess or onError, then checks what
 * is stored under deeplinkAttribution in AppsFlyerLib's preferences and what the static
 * deepLinkListener heard.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkAttributionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();

    @After
    public void tearDown() {
        // deepLinkListener is static, so clearing it stops one test's listener from hearing the
        // next test's callbacks.
        AppsFlyerLib.deepLinkListener = null;
    }

    private p.a callback() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("link", "game://open");
        data.put("campaign", "old");
        // The initial data holds link and campaign "old"; a success result is merged over it.
        return new AppsFlyerLib$1(new AppsFlyerLib(), data, new WeakReference<Context>(app));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void listen() {
        AppsFlyerLib.deepLinkListener = new AppsFlyerConversionListener() {
            public void onAppOpenAttribution(Map<String, String> data) {
                // The attribution is recorded as JSON behind a fixed five-character "open:"
                // prefix, which the success test strips with substring(5).
                heard.add("open:" + new JSONObject(data));
            }

            public void onAttributionFailure(String error) {
                heard.add("failure:" + error);
            }
        };
    }

    @Test
    public void successMergesStoresAndHandsOnAttribution() throws Exception {
        listen();
        Map<String, String> result = new HashMap<String, String>();
        result.put("campaign", "winter");
        callback().onSuccess(result);
        // In the merge, the result's campaign "winter" replaces "old", while link survives from
        // the initial data.
        JSONObject stored = new JSONObject(prefs().getString("deeplinkAttribution", null));
        assertEquals("winter", stored.getString("campaign"));
        assertEquals("game://open", stored.getString("link"));
        assertEquals(1, heard.size());
        // The listener receives the same JSON that was stored, and it is called exactly once.
        assertEquals(stored.toString(), new JSONObject(heard.get(0).substring(5)).toString());
    }

    @Test
    public void errorStoresDataAndReportsFailureOnlyWithAListener() throws Exception {
        // With no listener set, an error stores nothing.
        callback().onError("timeout");
        assertFalse(prefs().contains("deeplinkAttribution"));
        listen();
        // Once a listener is set, the error stores the initial data unchanged, with campaign still
        // "old", and reports the failure.
        callback().onError("timeout");
        assertEquals("old", new JSONObject(prefs().getString("deeplinkAttribution", null)).getString("campaign"));
        assertEquals("[failure:timeout]", heard.toString());
    }
}
