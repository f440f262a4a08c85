/*
 * Checks the stats sent when the SDK starts and when it exits. Two packages are installed in
 * Robolectric's package manager before GameHost.game() starts the game. The test then reads the
 * bodies posted to the package name, login and time log URLs. StatsReporter.onExit afterwards
 * posts a second login record, whose duration covers the 50 ms slept.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.ads.sdk.core.api.stats.StatsReporter;
import com.norvilor.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void initReportsTheStartTheGameEventAndTheInstalledPackages() throws Exception {
        // Installed before the game starts so that the package report lists them, in the order
        // installed.
        for (String name : new String[] {"com.lorrino.puzzle", "com.lorrino.farm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Activity game = GameHost.game();
        Config urls = Config.getInstance();
        // Waits for exactly one package report before reading it.
        GameHost.await(() -> GameHost.posts(urls.getURL_SEND_PACKAGE_NAME()).size() == 1);
        assertEquals("{\"package\":\"com.lorrino.game\",\"installed\":[\"com.lorrino.puzzle\",\"com.lorrino.farm\"]}",
                GameHost.posts(urls.getURL_SEND_PACKAGE_NAME()).get(0));
        assertEquals("start", new JSONObject(GameHost.posts(urls.getURL_USER_LOGIN()).get(0)).getString("type"));
        JSONObject event = new JSONObject(GameHost.posts(urls.getURL_SEND_TIME_LOG()).get(0));
        assertEquals(1, event.getInt("type"));
        // The "time" field must be the event's own timestamp, formatted in the local zone with
        // this pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(event.getLong("timestamp"))), event.getString("time"));
        // the first launch
        assertEquals("true", game.getSharedPreferences("user_login_file", 0).getString("user_login_key", ""));
        assertNotEquals(0L, UnityCallOld.firstLoginTime);

        Thread.sleep(50);
        StatsReporter.onExit();
        GameHost.await(() -> GameHost.posts(urls.getURL_USER_LOGIN()).size() == 2);
        JSONObject exit = new JSONObject(GameHost.posts(urls.getURL_USER_LOGIN()).get(1));
        assertEquals("exit", exit.getString("type"));
        // 50 ms were slept between start and exit, so the reported duration is at least 50.
        assertTrue(exit.getLong("duration") >= 50);
    }
}
