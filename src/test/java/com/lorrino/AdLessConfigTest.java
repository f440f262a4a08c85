/*
 * Hands a configuration with no AD steps straight to AdScheduler and checks that the Video and
 * Banner channels begin within 100 ms. unity, the video step after video_init_amount 1, has no ad
 * until video_init_delay has passed.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ads.core.AdManager;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.mediation.channel.unity.UnityManager;
import com.ads.sdk.core.mediation.config.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdLessConfigTest {

    @Test
    public void withoutAdStepsVideoAndBannerStartAtOnce() throws Exception {
        // start(false) does not start the server; the configuration comes only from
        // GameHost.schedule below.
        AdManager.init(GameHost.start(false));
        GameHost.idle(100);
        UnityCallOld.video_init_amount = 1;
        UnityCallOld.video_init_delay = 5;
        // The delay counts from adStartTime, so setting it to now makes the 5 s start here.
        UnityCallOld.adStartTime = System.currentTimeMillis();
        GameHost.schedule("{'steps': {'Video': ['vungle', 'unity'], 'Banner': ['admob']},"
                + " 'positions': [{'id': 1, 'adType': 'Video', 'channel': 'unity'}]}");
        GameHost.idle(100);
        assertEquals(Arrays.asList("vungle", "admob", "unity"), GameHost.begun());
        // unity, the video step after video_init_amount 1, waits out video_init_delay
        assertFalse(UnityManager.getInstance().hasAd(AdType.Kind.Video));
        // 5100 ms in total passes the 5 s delay, by which time position 1 of the schedule can be
        // looked up.
        GameHost.idle(5000);
        assertNotNull(AdConfigHolder.getInstance().getConfig(1));
    }
}
