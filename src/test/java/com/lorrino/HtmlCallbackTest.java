/*
 * After initJava with a callback, a video show at position 1 increments the callback's counter
 * once and logs nothing under the Unity tag.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.ads.sdk.core.api.control.AdConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HtmlCallbackTest {

    @Test
    public void initJavaHandsTheVideoSuccessToTheCallbackInsteadOfUnity() throws Exception {
        Activity game = GameHost.start(true);
        AtomicInteger successes = new AtomicInteger();
        UnityCallOld.initJava(game, successes::incrementAndGet);
        // Waits for the served configuration so that position 1 exists before the show.
        GameHost.await(() -> AdConfigHolder.getInstance().getConfig(1) != null);
        // Resets the last video start time to 0 just before the show.
        UnityCallOld.videoStartTime = 0;
        UnityCallOld.showVideo(game, "1");
        GameHost.idle(100);
        assertEquals(1, successes.get());
        // No INFO line under the Unity tag means the result went to the callback only.
        assertTrue(GameHost.logs("Unity", Log.INFO).isEmpty());
    }
}
