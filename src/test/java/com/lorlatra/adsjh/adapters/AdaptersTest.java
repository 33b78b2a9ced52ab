/*
 * Robolectric tests that drive the Admob and Vungle adapters through handle, finish and the notify
 * paths against stub networks, with a Recorder as the core listener. A local StatsServer on a free
 * port replaces REPORT_URL for the whole class, so each report can be read back from its queue.
 * Every test gets a new zone id, so reports that arrive late from earlier tests can be told apart.
 * The main looper is advanced by hand with idleFor, so tasks posted to it run only when a test
 * asks.
 */
package com.lorlatra.adsjh.adapters;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.StubAdNetwork;
import com.lorlatra.adsjh.Recorder;
import com.lorlatra.adsjh.TestAds;
import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUConstant;
import com.vungle.mediation.VungleManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import statsserver.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Shared by all tests; reports from every test pile into its queue.
     */
    private static StatsServer stats;
    /**
     * Counter that makes each zone id unique within the class run, such as zone-1 and then zone-2.
     */
    private static int runs;
    private String zone;
    private Activity activity;
    private final Recorder core = new Recorder();
    private FrameLayout rootView;

    @BeforeClass
    public static void startStatsServer() throws Exception {
        // Port 0 lets the server take a free port, which is read back with getPort.
        stats = new StatsServer(0);
        // This is set before any adapter reports, and DAUConstant reads it when each report is
        // sent.
        DAUConstant.REPORT_URL = "http://127.0.0.1:" + stats.getPort() + "/report?";
    }

    @AfterClass
    public static void stopStatsServer() {
        stats.stop();
    }

    @Before
    public void setUp() {
        // The stub networks keep static state, so they are reset to stop one test's failure mode
        // from leaking into the next.
        StubAdNetwork.reset();
        VungleManager.reset();
        zone = "zone-" + ++runs;
        // This value appears in every report as appId=game-7.
        DAUAdzManager.getInstance().appId = "game-7";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rootView = new FrameLayout(activity);
    }

    private static void idleFor(long millis) {
        // Runs the main looper's tasks that fall due within the span; idleFor(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static DAUAdPlatDistribConfig plat(int platId, String adIdVals) {
        DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
        config.platId = platId;
        config.adIdVals = adIdVals;
        return config;
    }

    private <T extends DAUAdzBaseConfig> T adz(T config) {
        // adzType 5 and the zone id show up in every report, as the report test checks.
        config.adzType = 5;
        config.adzId = zone;
        return config;
    }

    private AdmobBannerAdapter banner(String ids) {
        // platId 108 appears in reports as platformId=108.
        return new AdmobBannerAdapter(rootView, activity, adz(new DAUBannerConfig()), plat(108, ids), core);
    }

    private AdmobNativeAdapter admobNative() {
        return new AdmobNativeAdapter(activity, adz(new DAUNativeConfig()), plat(108, "nativeUnit"), core);
    }

    private AdmobVideoAdapter video(String ids) {
        return new AdmobVideoAdapter(activity, adz(new DAUVideoConfig()), plat(108, ids), core);
    }

    private VungleNativeAdapter vungle(String ids) {
        return new VungleNativeAdapter(activity, adz(new DAUNativeConfig()), plat(111, ids), core);
    }

    /** The next report of this test's ad zone; reports of earlier tests may still arrive. */
    private String nextReport(long millis) throws InterruptedException {
        String report;
        do {
            // poll waits up to millis for each report; a null ends the loop and is returned,
            // meaning no matching report came in time.
            report = stats.reports.poll(millis, TimeUnit.MILLISECONDS);
        } while (report != null && !report.contains("&adzId=" + zone + "&"));
        return report;
    }

    @Test
    public void admobBannerLoadsIntoRootViewAndReportsShowClickAndClose() {
        // From "bannerUnit,x", the first id becomes the AdView's unit id, as checked below.
        AdmobBannerAdapter adapter = banner("bannerUnit,x");
        assertTrue(adapter.handle(0));
        // Runs the looper's pending tasks so the load can finish before the view is read.
        idleFor(0);
        AdView view = (AdView) rootView.getChildAt(0);
        assertEquals("bannerUnit", view.getAdUnitId());
        StubAdNetwork.clickAd();
        StubAdNetwork.leaveApp();
        assertEquals(Arrays.asList("success", "show", "click", "close"), core.events);
        adapter.finish();
        // finish has to reach the banner view and destroy it.
        assertTrue(view.destroyed);

        // The next load fails with code 1; the failure is the fifth event because the first four
        // are still in the list.
        StubAdNetwork.failLoadsWithCode = 1;
        banner("bannerUnit,x").handle(0);
        idleFor(0);
        assertEquals("failed:FailedToLoad = 1", core.events.get(4));
    }

    @Test
    public void admobNativeAnswersOneInfoWhoseShowAndOpenReachTheCore() {
        assertTrue(admobNative().handle(300));
        idleFor(0);
        assertEquals(1, core.infos.size());
        DAUNativeAdsInfo info = core.infos.get(0);
        // The built view is stored under "parent_view"; after the show, the stub click reaches the
        // core.
        info.onShowNativeAd((View) info.getContent().get("parent_view"));
        StubAdNetwork.clickAd();
        assertEquals(Arrays.asList("success", "show", "click"), core.events);
    }

    @Test
    public void admobVideoLoadsAndPlaysThrough() {
        AdmobVideoAdapter adapter = video("videoUnit,x");
        assertTrue(adapter.handle(0));
        // The ad is not ready until the looper runs the load.
        assertFalse(adapter.isLoaded());
        idleFor(0);
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        // One play sends loaded, started, completed, a reward with an empty type, and close, in
        // that order.
        assertEquals(Arrays.asList("loaded", "started", "completed", "rewarded:", "close"), core.events);
        // The spent ad is no longer ready.
        assertFalse(adapter.isLoaded());
    }

    @Test
    public void vungleNativeInitsLoadsShowsClicksAndRemoves() {
        // The ids are the app first, then the placement.
        VungleNativeAdapter adapter = vungle("vungleApp,placement1");
        assertTrue(adapter.handle(0));
        idleFor(0);
        assertEquals(Collections.singletonList("success"), core.events);
        DAUNativeAdsInfo info = core.infos.get(0);
        ViewGroup media = (ViewGroup) info.getContent().get("media_view");
        info.onShowNativeAd(media);
        // Showing puts the Vungle view into media as its first child.
        View vungleView = media.getChildAt(0);
        vungleView.performClick();
        assertEquals(Arrays.asList("success", "click"), core.events);
        info.onRemoveNativeAd(media);
        // After removal, a click on the old view adds no event, so the count stays at 2.
        vungleView.performClick();
        assertEquals(2, core.events.size());
    }

    @Test
    public void reportsCarryAppAndAdFieldsAndRequestsTimeOut() throws Exception {
        AdmobNativeAdapter adapter = admobNative();
        adapter.handle(0);
        idleFor(0);
        // A null view is accepted for the show.
        core.infos.get(0).onShowNativeAd(null);
        StubAdNetwork.clickAd();
        // Each of the four reports ends with its own upType, 1 through 4 in order, and all of them
        // carry the same app and ad fields.
        for (int upType = 1; upType <= 4; upType++) {
            String report = nextReport(5000);
            assertTrue(report, report.endsWith("&upType=" + upType));
            for (String field : Arrays.asList("&appVer=1.0.0", "&adzType=5", "&platformId=108", "&adzId=" + zone,
                    "&appId=game-7", "&pkg=com.pdragon.game", "&chnl=googleplay")) {
                assertTrue(report, report.contains(field));
            }
        }

        AdmobVideoAdapter slow = video("videoUnit,x");
        // After 100 ms the timeout fires on another thread, so the test waits with await instead
        // of idleFor.
        slow.setReqOutTime(100);
        slow.handle(0);
        core.await("failed:requestTimeOut");
        // Waits up to 2 s, 100 tries of 20 ms, for the shared rewarded video instance to be
        // destroyed after the timeout.
        for (int i = 0; i < 100 && !MobileAds.getRewardedVideoAdInstance(activity).destroyed; i++) {
            Thread.sleep(20);
        }
        assertTrue(MobileAds.getRewardedVideoAdInstance(activity).destroyed);
    }

    @Test
    public void adIdValsChecksDeclineBadIds() throws Exception {
        // handle returns false when either part of the comma-separated ids is empty, as in "abc,"
        // and ",x"; the video adapter also declines the single id "a".
        assertFalse(banner("abc,").handle(0));
        assertFalse(banner(",x").handle(0));
        assertFalse(video("a").handle(0));
        assertFalse(new AdmobNativeAdapter(activity, adz(new DAUNativeConfig()), plat(108, ",abc"), core).handle(0));
        assertFalse(vungle("app,").handle(0));
        assertFalse(vungle(",place").handle(0));
        idleFor(0);
        assertTrue(core.events.isEmpty());
        // No report for this zone within 500 ms means a declined request sends nothing.
        assertNull(nextReport(500));
    }

    @Test
    public void notifyAfterTimeoutReachesNobody() throws Exception {
        AdmobBannerAdapter adapter = banner("bannerUnit,x");
        adapter.setReqOutTime(50);
        adapter.handle(0);
        core.await("failed:requestTimeOut");
        // Waits until isTimeOut is set before running the looper, so the late load result meets an
        // adapter that has already timed out.
        for (int i = 0; i < 100 && !adapter.isTimeOut; i++) {
            Thread.sleep(20);
        }
        idleFor(0);
        // The late result adds nothing, so the timeout stays the only event.
        assertEquals(Collections.singletonList("failed:requestTimeOut"), core.events);
    }

    @Test
    public void clickIsReportedOnlyOnceAfterAShow() throws Exception {
        AdmobNativeAdapter adapter = admobNative();
        adapter.handle(0);
        idleFor(0);
        // A click before any show still reaches the core.
        StubAdNetwork.clickAd();
        core.infos.get(0).onShowNativeAd(null);
        StubAdNetwork.clickAd();
        StubAdNetwork.clickAd();
        // The core hears all three clicks.
        assertEquals(Arrays.asList("success", "click", "show", "click", "click"), core.events);
        for (int upType = 1; upType <= 4; upType++) {
            assertTrue(nextReport(5000).endsWith("&upType=" + upType));
        }
        // Only four reports exist for this zone, so just one click was reported even though the
        // core saw three.
        assertNull(nextReport(500));
    }

    @Test
    public void nativeResultsDroppedAfterFinishAndFailedWithoutCheckedAssets() {
        AdmobNativeAdapter finished = admobNative();
        finished.handle(0);
        // finish runs before the looper, so the pending result adds no event.
        finished.finish();
        idleFor(0);

        TestAds.Install noIcon = new TestAds.Install();
        // With the icon gone, the install ad is refused with a failure.
        noIcon.icon = null;
        StubAdNetwork.nativeAd = noIcon;
        admobNative().handle(0);
        idleFor(0);
        TestAds.Content noBody = new TestAds.Content();
        noBody.body = null;
        StubAdNetwork.nativeAd = noBody;
        admobNative().handle(0);
        idleFor(0);
        assertEquals(Arrays.asList("failed:requestNativeAds appInstallAd is null",
                "failed:requestNativeAds contentAd is null"), core.events);

        StubAdNetwork.nativeAd = new TestAds.Content();
        admobNative().handle(0);
        idleFor(0);
        // The complete content ad loads, but its content map has no icon_view entry.
        assertFalse(core.infos.get(0).getContent().containsKey("icon_view"));
    }

    @Test
    public void vungleLoadFailureIsReportedOnce() {
        // Every Vungle load fails while this flag is set.
        VungleManager.failLoads = true;
        vungle("vungleApp,placement1").handle(0);
        idleFor(200);
        // A second load on the same manager does not report again, so the core sees only one
        // failure.
        VungleManager.getInstance("vungleApp", new String[]{"placement1"}).loadNativeAd("placement1");
        idleFor(200);
        assertEquals(Collections.singletonList("failed:onAdFailedToLoad"), core.events);
    }
}
