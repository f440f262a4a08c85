/*
 * With preloadEnabled off before start-up, no self ad is cached: AdCache holds no image for 9001
 * and SprinkleManager has no AD.
 */
package com.lorrino;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ads.core.AdManager;
import com.ads.lib.core.sdk.base.selfad.cache.AdCache;
import com.ads.sdk.core.mediation.channel.sprinkle.SprinkleManager;
import com.ads.sdk.core.mediation.config.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfAdPreloadOffTest {

    @Test
    public void withoutPreloadingSprinkleHasNoAd() throws Exception {
        // Must be set before GameHost.game, which starts the SDK only once per JVM.
        AdManager.preloadEnabled = false;
        GameHost.game();
        Thread.sleep(1000);
        assertFalse(SprinkleManager.getInstance().hasAd(AdType.Kind.AD));
        assertNull(AdCache.getInstance().get("9001"));
    }
}
