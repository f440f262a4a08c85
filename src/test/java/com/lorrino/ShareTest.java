/*
 * Drives the Facebook share panel under Robolectric. A test opens the panel either through
 * UnityCallOld.shareFb or directly, taps its share image with the share helper, and feeds back a
 * result intent built the way Facebook's NativeProtocol builds one. The first test checks the
 * once-a-day rule kept in the "isSharedToday" preferences, the message to the game in the "Unity"
 * log, and the share log post. The second checks that a cancelled share in landscape leaves the
 * success time at zero and sends nothing to the game.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.lorrino.olduinterface.FaceBookShareActOld;
import com.norvilor.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Taps the share image and answers Facebook's dialog. */
    private static void share(FaceBookShareActOld panel, Bundle result, FacebookException error) {
        // The panel's layout hangs off the content frame, and the tapped image sits three
        // ViewGroups below its root, so changing that layout's nesting breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // The click must have started Facebook's activity for a result. receiveResult then hands
        // that request a protocol intent carrying either the result bundle or the error.
        IntentForResult dialog = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        shadowOf(panel).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, result, error));
    }

    @Test
    public void shareFbSharesOncePerDayAndReportsTheSuccess() throws Exception {
        Activity game = GameHost.game();
        UnityCallOld.shareFb(game);
        // shareFb starts the panel with an intent on the game activity, so the panel is built from
        // that same intent.
        Intent opened = shadowOf(game).getNextStartedActivity();
        FaceBookShareActOld panel = Robolectric.buildActivity(FaceBookShareActOld.class, opened).setup().get();
        // Opening the panel already records sharetime, before any share succeeds.
        assertNotEquals(0L, panel.getSharedPreferences("isSharedToday", 0).getLong("sharetime", 0L));
        Bundle result = new Bundle();
        result.putString("post_id", "1_2");
        share(panel, result, null);
        assertNotEquals(0L, panel.getSharedPreferences("isSharedToday", 0).getLong("share_suctime", 0L));
        // UnityPlayer.UnitySendMessage writes object.method(msg) under the "Unity" tag, so this is
        // handleResult called on AdHandler with "1".
        assertEquals("AdHandler.handleResult(1)", GameHost.logs("Unity", Log.INFO).get(0));
        // The share log post is checked by waiting on the condition rather than at once.
        GameHost.await(() -> GameHost.posts(Config.getInstance().getURL_FB_SHARE_LOG()).contains("{\"share_type\":1}"));
        assertTrue(panel.isFinishing());

        shadowOf(game).clearNextStartedActivities();
        Thread.sleep(2100); // shareFb drops a call within 2 s
        UnityCallOld.shareFb(game);
        GameHost.idle(100);
        // A second call after the 2 s window but on the same day is refused with this toast and
        // starts no activity.
        assertEquals("Completed today’s sharing!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void aCancelledShareFinishesTheLandscapePanelWithNothingSent() throws Exception {
        GameHost.start(false);
        FaceBookShareActOld panel = Robolectric.buildActivity(FaceBookShareActOld.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        // The "land" qualifier picks the landscape layout, whose first child is 470 / 2 = 235
        // wide.
        assertEquals(470 / 2, root.getChildAt(0).getLayoutParams().width);
        share(panel, null, new FacebookOperationCanceledException());
        assertTrue(panel.isFinishing());
        // The cancel arrives as FacebookOperationCanceledException, so share_suctime keeps its
        // default of 0 and AdHandler gets no message.
        assertEquals(0L, panel.getSharedPreferences("isSharedToday", 0).getLong("share_suctime", 0L));
        assertTrue(GameHost.logs("Unity", Log.INFO).isEmpty());
    }
}
