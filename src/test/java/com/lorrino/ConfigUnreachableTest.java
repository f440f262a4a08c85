/*
 * Starts the SDK without the server, so the configuration request fails and a ConnectException is
 * logged. Nothing is queued in AdScheduler and no channel begins. A later full ad at position 3 is
 * logged as a failure.
 */
package com.lorrino;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.mediation.channel.AdScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigUnreachableTest {

    @Test
    public void aFailedConfigRequestIsLoggedQueuesNothingAndPositionsFail() throws Exception {
        Activity game = GameHost.start(false);
        UnityCallOld.init(game);
        UnityCallOld.setHandleName(game, "AdHandler");
        GameHost.await(() -> GameHost.logs(AdLog.TAG, Log.ERROR).stream().anyMatch(e -> e.contains("ConnectException")));
        GameHost.idle(1000);
        assertTrue(AdScheduler.channelsByType.isEmpty());
        assertTrue(GameHost.begun().isEmpty());
        // Position 3 has no configuration, so the show ends in the logged failure.
        UnityCallOld.showFullAd(game, "3");
        assertTrue(GameHost.logs(AdLog.TAG, Log.INFO).contains("fail ---> 2"));
    }
}
