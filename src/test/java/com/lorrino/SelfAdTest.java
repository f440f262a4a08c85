/*
 * Drives SelfAdActOld in two ways. The first test shows the two cached self ads through showAd at
 * position 4. For each it checks that the image is the cached bitmap, that a tap opens the store
 * page and posts the id's MD5 with type full, and that the close view finishes the activity and
 * logs success. The second test builds both layout types for an ad whose image cannot load. It
 * checks that the activity finishes, the status stays 0, a tap without a store app keeps running,
 * and the content sizes match.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.core.AdManager;
import com.ads.lib.core.sdk.base.selfad.cache.AdCache;
import com.ads.lib.core.sdk.base.selfad.util.AdUtils;
import com.ads.sdk.core.AdLog;
import com.lorrino.olduinterface.SelfAdActOld;
import com.norvilor.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfAdTest {

    /**
     * The activity's own root view is the first child of the content frame.
     */
    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Follows the child indexes from view, casting each level to ViewGroup.
     */
    private static View child(View view, int... path) {
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    @Test
    public void sprinkleShowsEachCachedSelfAdAndReportsItsClickAndClose() throws Exception {
        Activity game = GameHost.game();
        // Both images must be cached before the loop, because each show takes the next cached ad.
        GameHost.await(() -> AdCache.getInstance().get("9001") != null && AdCache.getInstance().get("9002") != null);
        String[][] ads = {{"9001", "com.lorrino.puzzle"}, {"9002", "com.lorrino.racing"}};
        for (int i = 0; i < 2; i++) {
            Bitmap cached = AdCache.getInstance().get(ads[i][0]);
            UnityCallOld.firstLoginTime = 0;
            UnityCallOld.adStartTime = 0;
            UnityCallOld.showAd(game, "4", "");
            GameHost.idle(100);
            Intent started = shadowOf(game).getNextStartedActivity();
            // Builds the started intent into a real activity so that its setup runs and its views
            // exist.
            SelfAdActOld ad = Robolectric.buildActivity(SelfAdActOld.class, started).setup().get();
            // The second ad's image sits one level deeper, so its layout nests it in one more
            // group.
            ImageView image = (ImageView) (i == 0 ? child(root(ad), 0, 0) : child(root(ad), 0, 0, 0));
            assertSame(cached, ((BitmapDrawable) image.getDrawable()).getBitmap());

            image.performClick();
            Intent store = shadowOf(ad).getNextStartedActivity();
            assertEquals("market://details?id=" + ads[i][1], store.getDataString());
            // AdUtils.format turns the ad id into the MD5 that the posted JSON is expected to
            // carry.
            String md5 = AdUtils.format(ads[i][0]);
            GameHost.await(() -> GameHost.posts(Config.getInstance().getURL_SEND_ICONLOG()).contains("{\"type\":\"full\",\"md5\":\"" + md5 + "\"}"));

            // Child 1 of the root is the close control; clicking it finishes the ad and reports
            // the close.
            child(root(ad), 1).performClick();
            assertTrue(ad.isFinishing());
            GameHost.idle(100);
            assertTrue(GameHost.logs(AdLog.TAG, Log.INFO).contains("success ---> 2"));
            Thread.sleep(1100);
        }
    }

    @Test
    public void bothLayoutsAreBuiltAndAMissingImageFinishes() throws Exception {
        // These sizes drive the type-2 checks: 320 * 212 / 300 = 226 wide and 470 * 2 / 3 = 313
        // high, using integer division.
        int width = 320, height = 470;
        Activity game = GameHost.start(false);
        for (int type = 1; type <= 2; type++) {
            // The image URL cannot be loaded, so the activity finishes at once without showing an
            // image.
            SelfAdActOld.adManager = new AdManager("missing", type, "com.lorrino.none", "http://config.example/img/none.png");
            SelfAdActOld ad = Robolectric.buildActivity(SelfAdActOld.class).setup().get();
            assertTrue(ad.isFinishing());
            assertEquals(0, SelfAdActOld.adManager.getStatus());
            // a tap with no store app to open the link keeps the app running
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            child(root(ad), type == 1 ? new int[] {0, 0} : new int[] {0, 0, 0}).performClick();
            ViewGroup.LayoutParams content = child(root(ad), 0).getLayoutParams();
            // Type 1 fills the width, while type 2 sizes its content from the screen size as
            // worked out above.
            if (type == 1) {
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.width);
            } else {
                assertEquals(width * 212 / 300, content.width);
                assertEquals(height * 2 / 3, child(root(ad), 0, 0).getLayoutParams().height);
            }
        }
    }
}
