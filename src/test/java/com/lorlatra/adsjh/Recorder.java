/*
 * Serves as both the game's and the core's listener for every format, turning each callback into
 * one string appended to events, such as "success", "failed:<error>" or "rewarded:<type>". Core
 * callbacks drop the adapter argument and delegate to the game form, so a test sees the same
 * sequence whichever layer called. Some events arrive from other threads, which is why events is a
 * copy-on-write list and await polls it.
 */
package com.lorlatra.adsjh;

import com.lorlatra.adsjh.adapters.DAUBannerAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdapter;
import com.lorlatra.adsjh.adapters.DAUNativeAdsInfo;
import com.lorlatra.adsjh.adapters.DAUVideoAdapter;
import com.lorlatra.adsjh.listenser.DAUBannerCoreListener;
import com.lorlatra.adsjh.listenser.DAUBannerListener;
import com.lorlatra.adsjh.listenser.DAUInterstitialListener;
import com.lorlatra.adsjh.listenser.DAUNativeCoreListener;
import com.lorlatra.adsjh.listenser.DAUNativeListener;
import com.lorlatra.adsjh.listenser.DAUSplashListener;
import com.lorlatra.adsjh.listenser.DAUVideoCoreListener;
import com.lorlatra.adsjh.listenser.DAUVideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/** The game's and the mediation core's listeners: records each call as one event. */
public class Recorder implements DAUBannerListener, DAUInterstitialListener, DAUSplashListener, DAUVideoListener,
        DAUNativeListener, DAUBannerCoreListener, DAUNativeCoreListener, DAUVideoCoreListener {
    /**
     * A copy-on-write list lets another thread add events while the test iterates or calls
     * contains.
     */
    public final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * The list from the latest native success; each new success replaces it.
     */
    public List<DAUNativeAdsInfo> infos;

    public void onReceiveAdSuccess() { events.add("success"); }
    public void onReceiveAdFailed(String error) { events.add("failed:" + error); }
    public void onShowAd() { events.add("show"); }
    public void onClickAd() { events.add("click"); }
    public void onCloseAd() { events.add("close"); }
    public void onVideoAdLoaded() { events.add("loaded"); }
    /**
     * Video and native failures share the "failed:" form, so one assertion style covers every
     * format.
     */
    public void onVideoAdFailedToLoad(String error) { onReceiveAdFailed(error); }
    public void onVideoStarted() { events.add("started"); }
    public void onVideoCompleted() { events.add("completed"); }
    public void onVideoRewarded(String type) { events.add("rewarded:" + type); }
    /**
     * A video close records a plain "close", the same as the other formats.
     */
    public void onVideoAdClosed() { onCloseAd(); }

    public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> infos) {
        this.infos = infos;
        onReceiveAdSuccess();
    }

    public void onReceiveNativeAdFailed(String error) { onReceiveAdFailed(error); }
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) { onReceiveAdSuccess(); }
    public void onReceiveAdFailed(DAUBannerAdapter adapter, String error) { onReceiveAdFailed(error); }
    public void onShowAd(DAUBannerAdapter adapter) { onShowAd(); }
    public void onClickAd(DAUBannerAdapter adapter) { onClickAd(); }
    public void onCloseAd(DAUBannerAdapter adapter) { onCloseAd(); }
    public void onReceiveAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos) { onReceiveNativeAdSuccess(infos); }
    public void onReceiveAdFailed(DAUNativeAdapter adapter, String error) { onReceiveAdFailed(error); }
    public void onShowAd(DAUNativeAdapter adapter) { onShowAd(); }
    public void onClickAd(DAUNativeAdapter adapter) { onClickAd(); }
    public void onVideoAdLoaded(DAUVideoAdapter adapter) { onVideoAdLoaded(); }
    /**
     * This skips onVideoAdFailedToLoad but still records the same "failed:" event.
     */
    public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error) { onReceiveAdFailed(error); }
    public void onVideoStarted(DAUVideoAdapter adapter) { onVideoStarted(); }
    public void onVideoCompleted(DAUVideoAdapter adapter) { onVideoCompleted(); }
    public void onVideoRewarded(DAUVideoAdapter adapter, String type) { onVideoRewarded(type); }
    public void onVideoAdClosed(DAUVideoAdapter adapter) { onCloseAd(); }

    /** Waits up to 5 s for an event that another thread records. */
    public void await(String event) throws InterruptedException {
        // 100 checks 50 ms apart make the 5 s bound; the loop returns as soon as the event
        // appears.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
        }
        // The failure message lists every event seen so far.
        assertTrue(events + " lacks " + event, events.contains(event));
    }
}
