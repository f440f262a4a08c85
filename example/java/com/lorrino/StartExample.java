package com.lorrino;

import android.app.Activity;

import com.ads.sdk.core.api.control.AdConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the Unity game's part, in a Robolectric run against the stand-in server.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // the host: the stand-in server, INTERNET, Facebook's init provider, the game's activity
        Activity game = GameHost.start(true);

        UnityCallOld.init(game);
        UnityCallOld.setHandleName(game, "AdHandler");
        GameHost.await(() -> AdConfigHolder.getInstance().getConfig(1) != null);
        System.out.println("channels started: " + GameHost.begun());

        // the player plays past the configured first_start_time and cooldowns (3 s)
        Thread.sleep(3500);
        UnityCallOld.showVideo(game, "1");
        GameHost.await(() -> !ShadowLog.getLogsForTag("Unity").isEmpty());
        // showAd drops a second request within 2 s
        Thread.sleep(2100);
        UnityCallOld.showFullAd(game, "3");
        GameHost.await(() -> GameHost.posts("/Log/adSwitchStat").size() == 2);

        // the stand-in server has printed each stat it recorded ("stat path body")
        System.out.println("Unity messages: " + ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).toList());
    }
}
