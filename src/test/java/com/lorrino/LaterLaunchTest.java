/*
 * Stores the login flag and sets check_install to 0 before start-up. It then checks that
 * firstLoginTime stays 0, exactly one time log is posted, and no package name is posted.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvilor.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    @Test
    public void aLaterLaunchIsNoNewPlayerAndInstallCheckOffPostsNothing() throws Exception {
        // This stored flag makes the launch count as a later one rather than the first.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login_file", 0).edit().putString("user_login_key", "true").commit();
        UnityCallOld.check_install = 0;
        GameHost.game();
        // Gives the posts made during start-up time to reach the server before they are counted.
        Thread.sleep(500);
        assertEquals(0L, UnityCallOld.firstLoginTime);
        assertEquals(1, GameHost.posts(Config.getInstance().getURL_SEND_TIME_LOG()).size());
        assertTrue(GameHost.posts(Config.getInstance().getURL_SEND_PACKAGE_NAME()).isEmpty());
    }
}
