/*
 * Checks the UI calls that UnityCallOld offers the game: toasts, exit and alert dialogs, the
 * promoted app icon, links, and the star rating view with its touch handling. Each test starts the
 * game through GameHost, calls UnityCallOld, and lets posted work run with idle or await. It then
 * reads the result from Robolectric's shadows of toasts, dialogs, started activities and the
 * content frame.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lorrino.olduinterface.StarIconActOld;
import com.norvilor.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiTest {

    /**
     * The content frame, where the icon view is added as a child.
     */
    private static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void toastShowsTheMessage() throws Exception {
        GameHost.game();
        UnityCallOld.toast("hi", "x", 1);
        GameHost.idle(10);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("removal")
    public void exitDialogCancelsOrPostsTheExitStatAndFinishes() throws Exception {
        GameHost.game();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOld.showExitDialog(activity, "Quit?");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(dialog).getMessage());
        // The negative button dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.idle(10);
        assertFalse(dialog.isShowing() || activity.isFinishing());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A checkExit that throws turns an exit into a SecurityException the test can assert. The
        // empty checkPermission allows everything else, including removing the manager again in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            UnityCallOld.showExitDialog(activity, "Quit?");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The exit runs in posted work: idle runs it, and the thrown SecurityException shows
            // that exit was reached after the activity was finished.
            assertThrows(SecurityException.class, () -> GameHost.idle(10));
            assertTrue(activity.isFinishing());
            GameHost.await(() -> GameHost.posts(Config.getInstance().getURL_USER_LOGIN()).stream().anyMatch(p -> p.contains("exit")));
            UnityCallOld.showExitDialog(other, "Quit?");
            // closeApp, with no button tapped, finishes the activity last passed to showExitDialog
            // and exits the same way.
            UnityCallOld.closeApp();
            assertThrows(SecurityException.class, () -> GameHost.idle(10));
            assertTrue(other.isFinishing());
        } finally {
            // Removed even when an assert fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void alertDialogListsTheMessageAndATapClosesIt() throws Exception {
        GameHost.game();
        UnityCallOld.showAlertDialog("msg");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the single item of the dialog's list rather than its message text, and
        // tapping that item dismisses the dialog.
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("msg", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void iconShowsAtItsPlaceOpensItsStorePageAndHides() throws Exception {
        Activity game = GameHost.start(true);
        int before = content(game).getChildCount();
        UnityCallOld.showIcon(game, 10, 20, 64, 48, true);
        // The icon is added later, so the test waits for one more child and finds it at the old
        // child count.
        GameHost.await(() -> content(game).getChildCount() == before + 1);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) content(game).getChildAt(before).getLayoutParams();
        // The four showIcon numbers become leftMargin, topMargin, width and height, in that order.
        assertEquals(List.of(10, 20, 64, 48), List.of(place.leftMargin, place.topMargin, place.width, place.height));
        content(game).getChildAt(before).performClick();
        // The icon promotes com.lorrino.puzzle: a tap opens its market page and posts its package
        // to the icon log.
        assertEquals("market://details?id=com.lorrino.puzzle", shadowOf(game).getNextStartedActivity().getDataString());
        GameHost.await(() -> GameHost.posts(Config.getInstance().getURL_SEND_ICONLOG()).contains("{\"package\":\"com.lorrino.puzzle\"}"));
        // no store app to open the page: the tap keeps the app running
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        content(game).getChildAt(before).performClick();
        UnityCallOld.hiddenIcon();
        // hiddenIcon removes the icon view, so the child count is back where it started.
        assertEquals(before, content(game).getChildCount());
    }

    @Test
    public void linkToOpensTheLink() throws Exception {
        Activity game = GameHost.start(true);
        UnityCallOld.linkTo(game, "http://example.com/more");
        assertEquals("http://example.com/more", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingBarRoundsItsMarkAndTakesItFromATouch() throws Exception {
        // Built directly on the game activity, not added to any layout.
        StarIconActOld stars = new StarIconActOld(GameHost.game());
        List<Float> changes = new ArrayList<>();
        stars.setOnStarChangeListener(changes::add);
        stars.measure(0, 0);
        // a portrait screen 320 wide: cells of 32, spacings of 12
        assertEquals(5 * 32 + 4 * 12, stars.getMeasuredWidth());
        stars.setPointStarMark(2.46f);
        stars.setPointIntegerMark(true);
        stars.setPointStarMark(2.46f);
        stars.setPointIntegerMark(false);
        for (float x : new float[] {104, -30, 500}) {
            stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        }
        // Traced: 2.46 reads 2.5 in half steps and 3 in integer mode. A touch at x 104 is two
        // 44-wide pitches (88) plus 16 of a 32 cell, so 2.5. A touch at -30 clamps to 0 and one at
        // 500 to 5.
        assertEquals(List.of(2.5f, 3f, 2.5f, 0f, 5f), changes);
    }
}
