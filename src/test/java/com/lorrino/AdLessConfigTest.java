package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ads.core.AdManager;
import com.ads.sdk.core.api.control.AdConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdLessConfigTest {

    @Test
    public void withoutAdStepsVideoAndBannerStartAtOnce() throws Exception {
        AdManager.init(GameHost.start(false));
        GameHost.idle(100);
        GameHost.schedule("{'steps': {'Video': ['vungle', 'unity'], 'Banner': ['admob']},"
                + " 'positions': [{'id': 1, 'adType': 'Video', 'channel': 'unity'}]}");
        GameHost.idle(100);
        assertEquals(Arrays.asList("vungle", "admob", "unity"), GameHost.begun());
        assertNotNull(AdConfigHolder.getInstance().getConfig(1));
    }
}
