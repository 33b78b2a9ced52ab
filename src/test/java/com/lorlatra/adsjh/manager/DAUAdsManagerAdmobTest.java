/*
 * Tests DAUAdsManagerAdmob against StubAdNetwork, which queues each load's answer on the main
 * looper. Each test moves the looper on with idleFor so loads, retries and timeouts can run. It
 * then checks the callbacks collected by Recorder and the views the manager added to the
 * activity's content view. setUp clears the network's static state and the manager's singleton
 * field before each test, so no test sees another's ads or settings.
 */
package com.lorlatra.adsjh.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.StubAdNetwork;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lorlatra.adsjh.Recorder;
import com.lorlatra.adsjh.TestAds;
import com.lorlatra.adsjh.config.DAUBannerConfig;
import com.lorlatra.adsjh.config.DAUInterstitialConfig;
import com.lorlatra.adsjh.config.DAUNativeConfig;
import com.lorlatra.adsjh.config.DAUSplashConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.pdragon.common.helpers.GDPRHelperTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DAUAdsManagerAdmobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    /**
     * Passed to the manager as the game callback; assertions read its events strings and its infos
     * list.
     */
    private final Recorder game = new Recorder();

    @Before
    public void setUp() {
        // The stub's fields are static and outlive a test in the same JVM, so they are cleared
        // before each test.
        StubAdNetwork.reset();
        // Cleared before getInstance so this test's manager does not carry the previous test's
        // state.
        DAUAdsManagerAdmob.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
    }

    /**
     * Runs the main looper tasks due within the given span of looper time; idleFor(0) runs only
     * tasks already due, such as stub answers with zero delay.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The manager's banner container is taken to be the last child added to the content view.
     */
    private ViewGroup bannerContainer() {
        return (ViewGroup) content().getChildAt(content().getChildCount() - 1);
    }

    private void initBanner(String ids) {
        DAUBannerConfig config = new DAUBannerConfig();
        config.adzUnionIdVals = ids;
        manager.initBanner(config, activity, game);
    }

    /**
     * Reads one RelativeLayout rule; RelativeLayout.TRUE means the rule is set and 0 means it is
     * not.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void bannerLoadsShowsMovesHidesAndGoesOnRotation() {
        initBanner("appId,unitId");
        // Position 2 puts the banner at the parent's top and position 1 at its bottom, as the
        // asserts below show.
        manager.showBanner(2);
        // The fill is queued on the looper, so "success" appears only after this idle.
        idleFor(0);
        assertEquals(Collections.singletonList("success"), game.events);
        AdView banner = (AdView) bannerContainer().getChildAt(0);
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));

        manager.showBanner(1);
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        manager.hiddenBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.paused);

        // A configuration change removes the banner container from the content view and destroys
        // the AdView.
        int children = content().getChildCount();
        manager.onConfigurationChanged(activity, new Configuration());
        assertEquals(children - 1, content().getChildCount());
        assertTrue(banner.destroyed);
    }

    @Test
    public void failedBannerReportsAndLoadsAgainAfter15s() {
        // Every load now fails with code 3, until the field is set back to -1.
        StubAdNetwork.failLoadsWithCode = 3;
        initBanner("appId,unitId");
        idleFor(0);
        assertEquals(Collections.singletonList("failed:Admob Banner FailedToLoad = 3"), game.events);
        StubAdNetwork.failLoadsWithCode = -1;
        // Nothing happens 14 s after the failure; the retried load succeeds only once 15 s have
        // passed.
        idleFor(14000);
        assertEquals(1, game.events.size());
        idleFor(1000);
        assertEquals("success", game.events.get(1));
    }

    /**
     * Gives null when the container holds no AdView, which is how an unusable id list shows.
     */
    private String bannerUnitFor(String ids) {
        initBanner(ids);
        idleFor(0);
        manager.showBanner(1);
        ViewGroup container = bannerContainer();
        return container.getChildCount() == 0 ? null : ((AdView) container.getChildAt(0)).getAdUnitId();
    }

    @Test
    public void unionIdsGiveAppIdThenUnitId() {
        // Three id lists: ",,," gives no banner, one id is used as the unit, and with three ids
        // the second is the unit.
        assertNull(bannerUnitFor(",,,"));
        assertEquals("onlyUnit", bannerUnitFor("onlyUnit"));
        assertEquals("unit", bannerUnitFor("app,unit,extra"));
    }

    @Test
    public void interstitialLoadsShowsClosesAndReloads() {
        DAUInterstitialConfig config = new DAUInterstitialConfig();
        config.adzUnionIdVals = "appId,unitId";
        manager.initInterstitial(config, activity, game);
        // Not ready until the stub's queued answer has run.
        assertFalse(manager.isInterstitialReady());
        idleFor(0);
        assertTrue(manager.isInterstitialReady());
        manager.showInterstitial();
        // leaveApp acts on the last filled listener, the interstitial's here, and is recorded as
        // "click". The close is posted by show, so it lands after the idle.
        StubAdNetwork.leaveApp();
        idleFor(0);
        assertEquals(Arrays.asList("success", "show", "click", "close"), game.events);
        assertFalse(manager.isInterstitialReady());
        // After the close, a reload makes the ad ready again within 3 s.
        idleFor(3000);
        assertTrue(manager.isInterstitialReady());
    }

    @Test
    public void failedInterstitialRetriesAfter30sAndLoadsOnDemand() {
        DAUInterstitialConfig config = new DAUInterstitialConfig();
        config.adzUnionIdVals = "appId,unitId";
        StubAdNetwork.failLoadsWithCode = 2;
        manager.initInterstitial(config, activity, game);
        idleFor(0);
        StubAdNetwork.failLoadsWithCode = -1;
        // At 29 s only the failure has been reported; the retry completes at 30 s.
        idleFor(29000);
        assertEquals(Collections.singletonList("failed:Admob Interstitial FailedToLoad = 2"), game.events);
        idleFor(1000);
        assertTrue(manager.isInterstitialReady());
        // An explicit load still runs while an ad is ready, giving a second "success".
        manager.loadInterstitial();
        idleFor(0);
        assertEquals(Arrays.asList("failed:Admob Interstitial FailedToLoad = 2", "success", "success"), game.events);
    }

    private void showSplash() {
        DAUSplashConfig config = new DAUSplashConfig();
        config.adzUnionIdVals = "appId,unitId";
        manager.showSplash(content(), config, activity, game);
    }

    @Test
    public void splashShowsTemplateCountsDownAndCloses() throws Exception {
        showSplash();
        idleFor(0);
        assertEquals(Arrays.asList("success", "show"), game.events);
        // The splash view is the last child added to the content view.
        NativeAppInstallAdView ad = (NativeAppInstallAdView) content().getChildAt(content().getChildCount() - 1);
        assertEquals("Test app", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Free Google Play", ((TextView) ad.getStoreView()).getText().toString());
        assertEquals("Install", ((Button) ad.getCallToActionView()).getText().toString());
        countsDownFrom5ThenCloses(ad);
        // A second splash from the same manager starts its count at 5 again.
        showSplash();
        idleFor(0);
        countsDownFrom5ThenCloses((ViewGroup) content().getChildAt(content().getChildCount() - 1));
        assertEquals(Arrays.asList("success", "show", "close", "success", "show", "close"), game.events);
    }

    private void countsDownFrom5ThenCloses(ViewGroup ad) throws InterruptedException {
        // The view with id 10008 holds the countdown text as its first child and the close control
        // as its second.
        TextView count = (TextView) ((ViewGroup) ad.findViewById(10008)).getChildAt(0);
        assertEquals("5", count.getText().toString());
        int closes = Collections.frequency(game.events, "close");
        // The countdown runs on wall-clock time, not looper time. The loop therefore sleeps for
        // real and idles to deliver posted updates, giving up after 150 × 100 ms = 15 s.
        long start = System.currentTimeMillis();
        for (int i = 0; i < 150 && Collections.frequency(game.events, "close") == closes; i++) {
            Thread.sleep(100);
            idleFor(0);
        }
        assertEquals("0", count.getText().toString());
        // Five one-second steps from "5" to "0" take at least about 4.5 s of real time.
        assertTrue(System.currentTimeMillis() - start >= 4500);
    }

    @Test
    public void splashAcceptsOnlyAdsWithTheCheckedAssetsAndCloseTapCloses() {
        // An install ad without a price and a content ad without a logo are both rejected with the
        // same failure event.
        TestAds.Install noPrice = new TestAds.Install();
        noPrice.price = null;
        StubAdNetwork.nativeAd = noPrice;
        showSplash();
        idleFor(0);
        TestAds.Content noLogo = new TestAds.Content();
        noLogo.logo = null;
        StubAdNetwork.nativeAd = noLogo;
        showSplash();
        idleFor(0);
        assertEquals(Arrays.asList("failed:showSplash 请求到广告信息异常", "failed:showSplash 请求到广告信息异常"), game.events);

        StubAdNetwork.nativeAd = new TestAds.Content();
        showSplash();
        idleFor(0);
        ViewGroup skip = (ViewGroup) content().findViewById(10008);
        skip.getChildAt(1).performClick();
        // The first two events are the failures above, so the third splash's events sit at indexes
        // 2 to 4.
        assertEquals(Arrays.asList("success", "show", "close"), game.events.subList(2, 5));
    }

    @Test
    public void splashAnsweredLateFailsAfter3sOnly() throws Exception {
        // The answer comes 5000 ms later in looper time. The 3 s timeout is reported on real time,
        // so the loop waits up to 100 × 50 ms = 5 s for it.
        StubAdNetwork.answerDelayMillis = 5000;
        showSplash();
        // The timeout reaches the game on the main looper, and the ad that comes after it is dropped.
        for (int i = 0; i < 100 && game.events.isEmpty(); i++) {
            Thread.sleep(50);
            idleFor(0);
        }
        // Releases the late answer; the single failure shows it produced no further event.
        idleFor(5000);
        assertEquals(Collections.singletonList("failed:Splash请求超时"), game.events);
    }

    @Test
    public void rewardedVideoPlaysThroughAndReloads() {
        DAUVideoConfig config = new DAUVideoConfig();
        config.adzUnionIdVals = "appId,videoUnit";
        manager.initVideo(config, activity, game);
        idleFor(0);
        assertTrue(manager.isVideoReady());
        manager.showVideo();
        // No idle is needed: the video's callbacks all arrive during showVideo.
        assertEquals(Arrays.asList("loaded", "started", "completed", "rewarded:coins", "close"), game.events);
        assertFalse(manager.isVideoReady());
        manager.loadVideo();
        idleFor(0);
        assertTrue(manager.isVideoReady());
    }

    @Test
    public void nativeFeedAnswersWithBuiltViews() {
        DAUNativeConfig config = new DAUNativeConfig();
        config.adzUnionIdVals = "appId,feedUnit";
        manager.requestNativeAds(config, 1, activity, game);
        idleFor(0);
        Map<String, Object> content = game.infos.get(0).getContent();
        assertEquals(1, game.infos.size());
        for (String key : Arrays.asList("parent_view", "active_view", "media_view", "icon_view", "title_view", "text_view")) {
            assertTrue(key, content.get(key) instanceof View);
        }
        assertEquals("Test app", ((TextView) content.get("title_view")).getText().toString());

        // A content ad supplies no icon, so the built views have no "icon_view" key.
        StubAdNetwork.nativeAd = new TestAds.Content();
        manager.requestNativeAds(config, 1, activity, game);
        idleFor(0);
        assertFalse(game.infos.get(0).getContent().containsKey("icon_view"));

        StubAdNetwork.failLoadsWithCode = 3;
        manager.requestNativeAds(config, 1, activity, game);
        idleFor(0);
        assertEquals(Arrays.asList("success", "success", "failed:requestNativeAds onAdFailedToLoad3"), game.events);
    }

    @Test
    public void lifecycleReachesBannerAndVideo() {
        initBanner("appId,unitId");
        DAUVideoConfig config = new DAUVideoConfig();
        config.adzUnionIdVals = "appId,videoUnit";
        manager.initVideo(config, activity, game);
        idleFor(0);
        manager.showBanner(1);
        AdView banner = (AdView) bannerContainer().getChildAt(0);
        // The stub hands out one shared rewarded instance, so this is the object the manager
        // holds.
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
        manager.pause(activity);
        assertTrue(banner.paused && video.paused);
        manager.resume(activity);
        assertFalse(banner.paused || video.paused);
        manager.stop(activity);
        assertTrue(banner.destroyed && video.destroyed);
    }

    @Test
    public void requestsAreNonPersonalisedUntilConsentIsStored() {
        DAUInterstitialConfig config = new DAUInterstitialConfig();
        config.adzUnionIdVals = "appId,unitId";
        manager.initInterstitial(config, activity, game);
        // lastRequest is set when a load is issued, so the extras can be read without idling; "1"
        // asks for non-personalised ads.
        assertEquals("1", StubAdNetwork.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        activity.getSharedPreferences(GDPRHelperTemplate.PREFS_NAME, 0).edit()
                .putBoolean(GDPRHelperTemplate.KEY_PERSONALIZED_CONSENT, true).commit();
        manager.loadInterstitial();
        // Once consent is stored, the next request's AdMob bundle no longer has an "npa" value.
        assertNull(StubAdNetwork.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
