/*
 * Checks the delay on AD steps while facebook is marked uninitialized. Within 1 s unity, at index
 * 2, loads and vungle, at index 3, does not. Once ad_init_delay has passed vungle has an ad too.
 * After facebook is marked initialized, a second loadAd logs both delayed channels by name, vungle
 * first.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.ads.core.AdManager;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.mediation.channel.AdScheduler;
import com.ads.sdk.core.mediation.channel.facebook.FacebookManager;
import com.ads.sdk.core.mediation.channel.unity.UnityManager;
import com.ads.sdk.core.mediation.channel.vungle.VungleManager;
import com.ads.sdk.core.mediation.config.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSchedulerTest {


    @Test
    public void theDelayedChannelMovesOnWhileFacebookIsNotInitialised() throws Exception {
        AdManager.init(GameHost.start(false));
        // The last check reads DEBUG-level lines of AdLog.TAG, logged here with debugMode on.
        AdManager.debugMode = true;
        GameHost.idle(100);
        UnityCallOld.ad_init_delay = 5;
        // The 5 s ad_init_delay counts from this adStartTime.
        UnityCallOld.adStartTime = System.currentTimeMillis();
        FacebookManager.getInstance().initialized = false;
        GameHost.schedule("{'steps': {'AD': ['admob', 'facebook', 'unity', 'vungle'], 'Video': ['mintegral']}}");
        GameHost.idle(1000);
        // vungle, one index further than ad_init_amount 2, waits; unity does not
        assertTrue(UnityManager.getInstance().hasAd(AdType.Kind.AD));
        assertFalse(VungleManager.getInstance().hasAd(AdType.Kind.AD));
        // 6000 ms in all is past the 5 s delay counted from adStartTime.
        GameHost.idle(5000);
        assertTrue(VungleManager.getInstance().hasAd(AdType.Kind.AD));
        FacebookManager.getInstance().initialized = true;
        AdScheduler.loadAd();
        List<String> delayed = GameHost.logs(AdLog.TAG, Log.DEBUG);
        // Keeps only the log lines carrying the delayed-channel prefix; their order is the order
        // they were logged.
        delayed.removeIf(msg -> !msg.startsWith("延时的全屏名称"));
        assertEquals(Arrays.asList("延时的全屏名称vungle", "延时的全屏名称unity"), delayed);
    }
}
