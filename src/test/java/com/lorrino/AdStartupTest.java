/*
 * Runs the full start-up against the server. UnityCallOld.init begins admob and facebook at once,
 * and unity's AD load waits ad_init_delay. The remaining AD, Video and Banner steps then follow in
 * the listed order. The test also checks video readiness, next_show_time, and that release drops
 * position 1's configuration.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ads.core.AdManager;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.mediation.channel.unity.UnityManager;
import com.ads.sdk.core.mediation.config.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdStartupTest {

    @Test
    public void initStartsTheConfiguredChannelsInOrderWithTheDelay() throws Exception {
        Activity activity = GameHost.start(true);
        UnityCallOld.init(activity);
        // Waits until three channels have begun, then measures the delay from adStartTime.
        GameHost.await(() -> GameHost.begun().size() == 3);
        assertFalse(UnityCallOld.checkVideoIsReadyToPlay());
        // Idles up to 4 s after adStartTime, one second short of the 5 s delay, so unity has begun
        // but not loaded.
        GameHost.idle(UnityCallOld.adStartTime + 4000 - System.currentTimeMillis());
        // admob and facebook start at once; unity, at index ad_init_amount 2, waits ad_init_delay 5 s
        assertEquals(Arrays.asList("admob", "facebook", "unity"), GameHost.begun());
        assertFalse(UnityManager.getInstance().hasAd(AdType.Kind.AD));
        assertNull(AdConfigHolder.getInstance().getConfig(1));
        // Two more seconds reach 6 s, past the delay, so unity's AD load completes.
        GameHost.idle(2000);
        assertTrue(UnityManager.getInstance().hasAd(AdType.Kind.AD));
        GameHost.idle(5000);
        // then the last AD one, and the video (admob delayed) and banner ones
        assertEquals(Arrays.asList("admob", "facebook", "unity", "sprinkle", "unity", "admob", "vungle", "facebook", "admob", "mintegral"),
                GameHost.begun());
        assertNotNull(AdConfigHolder.getInstance().getConfig(1));
        assertEquals(3, UnityCallOld.next_show_time);
        assertTrue(UnityCallOld.checkVideoIsReadyToPlay());
        // release clears AdConfigHolder, so position 1 is no longer found.
        AdManager.release();
        assertNull(AdConfigHolder.getInstance().getConfig(1));
    }
}
