/*
 * Exercises ad showing from UnityCallOld's calls to the AdNetwork class, whose answers are posted
 * to the main looper; that is why each show is followed by idle. Results are read back from three
 * places: the "Unity" log that UnitySendMessage writes, the listener's lines under AdLog's tag,
 * and the JSON bodies posted to the ad log URL. In those bodies, a shown ad carries code 0 and its
 * channel. Static state in UnityCallOld, AdConfigHolder and AdGate lives across tests, so the
 * @Before resets it and then sleeps past both cooldowns.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.adnetworks.AdNetwork;
import com.ads.core.AdManager;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.api.control.AdGate;
import com.ads.sdk.core.mediation.channel.PlatformManager;
import com.ads.sdk.core.mediation.channel.admob.AdmobManager;
import com.ads.sdk.core.mediation.config.AdType;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.norvilor.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {

    /**
     * The host activity from GameHost.game(), on which every show is made.
     */
    private Activity game;

    @Before
    public void startedSdkOfAPlayerPastEveryWait() throws Exception {
        game = GameHost.game();
        // Every gate the shows pass is reset: not VIP, no first login, ad or video start time, and
        // notifyAllSuccess and the evaluate gate both off.
        UnityCallOld.isVip = false;
        UnityCallOld.firstLoginTime = 0;
        UnityCallOld.adStartTime = 0;
        UnityCallOld.videoStartTime = 0;
        AdConfigHolder.getInstance().notifyAllSuccess = false;
        AdGate.getInstance().evaluate_open = false;
        Thread.sleep(2100); // UnityCallOld drops a second show within 2 s, AdManager one of a kind within 1 s
    }

    /** Shows the position through the overload without UnityCallOld's 2 s gate. */
    private void show(String position) {
        UnityCallOld.showAd(game, position, "");
        // Lets the network answers that AdNetwork posted to the main looper run before the test
        // reads any result.
        GameHost.idle(100);
    }

    private List<String> unity() {
        return GameHost.logs("Unity", Log.INFO);
    }

    /** What setHandleName's listener logged. */
    private List<String> results() {
        List<String> results = GameHost.logs(AdLog.TAG, Log.INFO);
        // Only lines of the form "word ---> digit" count as results. The digit is not the
        // position: position 3 logs ---> 2 and position 8 logs ---> 3.
        results.removeIf(r -> !r.matches("(success|fail|nodata|playing|OnLimit) ---> \\d"));
        return results;
    }

    private void awaitReport(String body) throws InterruptedException {
        // Waits until this exact JSON body is among the posts to the ad log URL.
        GameHost.await(() -> GameHost.posts(Config.getInstance().getURL_SEND_ADLOG()).contains(body));
    }

    @Test
    public void videoSuccessReachesUnityAndASecondOneCoolsDown() throws Exception {
        // With debug on and APP_EVENTS logging, Facebook's SDK writes app events to the log that
        // the next assert searches.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        UnityCallOld.showVideo(game, "1");
        GameHost.idle(100);
        // FbApi logged Facebook's app event
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"_eventName\":\"clickVideoButton\"")));
        assertEquals(Collections.singletonList("AdHandler.handleResult(1)"), unity());
        assertTrue(results().containsAll(Arrays.asList("playing ---> 1", "success ---> 1")));
        awaitReport("{\"code\":0,\"position\":1,\"channel\":\"unity\"}");
        // The successful video raised position 1's show count to 1.
        assertEquals(1, AdConfigHolder.getInstance().getShowCount(1));
        // within video_next_show_time of that video
        show("2");
        // Position 2 is refused during the video's cool-down, with this toast and a code 2 report
        // that has an empty channel.
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
        awaitReport("{\"code\":2,\"position\":2,\"channel\":\"\"}");
    }

    @Test
    public void interstitialWaitsForANewPlayerAndCoolsDownAndNotifiesOnlyWhenAllAre() throws Exception {
        // A first login of now is still inside the new-player wait, so position 3 is refused with
        // code 2.
        UnityCallOld.firstLoginTime = System.currentTimeMillis();
        show("3");
        awaitReport("{\"code\":2,\"position\":3,\"channel\":\"\"}");
        // A first login 3100 ms back passes that wait. showFullAd then shows through admob, sends
        // nothing to Unity and clears firstLoginTime to 0.
        UnityCallOld.firstLoginTime = System.currentTimeMillis() - 3100;
        UnityCallOld.showFullAd(game, "3");
        GameHost.idle(100);
        awaitReport("{\"code\":0,\"position\":3,\"channel\":\"admob\"}");
        assertTrue(unity().isEmpty());
        assertEquals(0, UnityCallOld.firstLoginTime);
        // the shown one starts next_show_time again
        Thread.sleep(1100);
        show("3");
        assertEquals(Arrays.asList("playing ---> 2", "success ---> 2"), results());
        UnityCallOld.adStartTime = 0;
        // With adStartTime cleared and notifyAllSuccess on, this show sends
        // AdHandler.handleResult(1), the only Unity message in the test.
        AdConfigHolder.getInstance().notifyAllSuccess = true;
        show("3");
        assertEquals(Collections.singletonList("AdHandler.handleResult(1)"), unity());
    }

    @Test
    public void vipGetsNoInterstitialAndNoBanner() {
        UnityCallOld.setVip();
        show("3");
        show("8");
        // setVip blocks both kinds: nothing logs playing and no banner becomes active.
        assertTrue(results().stream().noneMatch(r -> r.startsWith("playing")));
        assertNull(PlatformManager.activeBanner);
    }

    @Test
    public void bannerShowsUntilClosed() throws Exception {
        UnityCallOld.showBanner(game, "8");
        GameHost.idle(100);
        // Showing banner position 8 makes admob's manager the active banner.
        assertEquals(AdmobManager.getInstance(), PlatformManager.activeBanner);
        // closeBannerAd is called with two extra strings here and with the activity alone below;
        // both forms clear activeBanner.
        UnityCallOld.closeBannerAd(game, "a", "b");
        assertNull(PlatformManager.activeBanner);
        // a closed banner's manager loads the next one: more shows than the two Banner steps
        for (int i = 0; i < 3; i++) {
            GameHost.idle(100);
            // 1.1 s passes AdManager's 1 s gate for another ad of the same kind.
            Thread.sleep(1100);
            show("8");
            assertEquals(AdmobManager.getInstance(), PlatformManager.activeBanner);
            UnityCallOld.closeBannerAd(game);
        }
        // One playing line for the first banner plus one per loop pass gives four. None has a
        // success line, since AdNetwork answers a Banner show with "shown" and never "completed".
        assertEquals(Collections.nCopies(4, "playing ---> 3"), results());
    }

    @Test
    public void limitUnknownPositionRateAndEvaluateGateShowNothing() throws Exception {
        show("6");
        Thread.sleep(1100);
        show("6"); // maxShowCount 1
        show("99"); // not in the configuration
        show("7"); // showRate 0
        // A game start time of 0 puts the evaluate period in the past.
        UnityCallOld.game_startTimeStamp = 0;
        AdGate.getInstance().evaluate_open = true;
        show("3"); // the evaluate period passed and the gate is open
        // Traced in order: position 6 plays and succeeds, and its repeat hits maxShowCount with
        // OnLimit. Positions 7 and 3 each log fail. Position 99 logs no result line and is
        // reported instead with code 1.
        assertEquals(Arrays.asList("playing ---> 2", "success ---> 2", "OnLimit ---> 2", "fail ---> 2", "fail ---> 2"), results());
        awaitReport("{\"code\":1,\"position\":99,\"channel\":\"\"}");
        // The evaluate gate refuses position 3 without posting any ad log for it.
        assertFalse(GameHost.posts(Config.getInstance().getURL_SEND_ADLOG()).toString().contains("\"position\":3"));
    }

    @Test
    public void aChannelWithoutAnAdFallsBackToTheSteps() throws Exception {
        show("5"); // mopub has no ad: the first AD step with one, admob
        awaitReport("{\"code\":0,\"position\":5,\"channel\":\"admob\"}");
    }

    @Test
    public void failedShowsCountUntilTooOften() throws Exception {
        // Each pass must find the manager not yet failed too often; the assert after the loop
        // finds it failed after three failed shows.
        for (int i = 0; i < 3; i++) {
            assertFalse(AdmobManager.getInstance().isFailedTooOften(AdType.Kind.Banner));
            AdmobManager.getInstance().initBanner();
            GameHost.idle(100);
            // Failing is switched on only after initBanner's load has been answered, so the load
            // succeeds and only the show answers "failed".
            AdNetwork.setFailing("admob", true);
            Thread.sleep(1100);
            // Called on AdManager directly with position 8 and UnityCallOld's callback.
            AdManager.showBanner(8, UnityCallOld.callback);
            GameHost.idle(100);
            AdNetwork.setFailing("admob", false);
        }
        assertTrue(AdmobManager.getInstance().isFailedTooOften(AdType.Kind.Banner));
        assertEquals(Arrays.asList("fail ---> 3", "fail ---> 3", "fail ---> 3"), results());
    }
}
