/*
 * Completes deep-link attribution: on success it merges the returned values into the attribution
 * map it was built with, sends the merged map as a JSON string under the key "deeplinkAttribution"
 * through AppsFlyerLib.access$5000, then passes it to AppsFlyerLib.access$6000. On error it sends
 * the unmerged map and reports the failure, but only when a deepLinkListener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.a {
  private AppsFlyerLib lib;
  private Map<String,String> attributionData;
  private WeakReference<Context> contextRef;
  
  AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map<String,String> data, WeakReference<Context> reference) {
    this.lib = appsFlyerLib;
    this.attributionData = data;
    this.contextRef = reference;
  }

  @Override
  public final void onSuccess(Map<String, String> result)
  {
    // Result entries overwrite keys already in attributionData, and the map given to the
    // constructor is changed in place.
    Iterator<String> keys = result.keySet().iterator();
    while(keys.hasNext())
    {
      String key = keys.next();
      attributionData.put(key, result.get(key));
    }
    sendDeepLinkAttribution(attributionData);
    AppsFlyerLib.access$6000(attributionData);
  }

  @Override
  public final void onError(String error)
  {
    if(AppsFlyerLib.deepLinkListener != null)
    {
      sendDeepLinkAttribution(this.attributionData);
      AppsFlyerLib.deepLinkListener.onAttributionFailure(error);
    }
  }

  private void sendDeepLinkAttribution(Map<String, String> map) {
    // Nothing is sent once the context has been collected.
    if(contextRef.get() != null) {
      String deepLinksStr = (new JSONObject(map)).toString();
      AppsFlyerLib.access$5000(contextRef.get(), "deeplinkAttribution", deepLinksStr);
    }
  }
}
