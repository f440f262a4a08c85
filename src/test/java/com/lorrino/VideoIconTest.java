/*
 * Checks two video icons placed by UnityCallOld. Each call takes an image file, a link, a
 * rectangle as x, y, width and height, and a flag; checkVideoIconClick tests a point against the
 * first icon's rectangle and checkVideoIconClickDouble against the second's. A click on the first
 * icon's view opens its link, and after hiddenVideoIcon both checks answer false.
 */
package com.lorrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoIconTest {

    @Test
    public void videoIconsAnswerClicksInsideTheirRectanglesUntilHidden() throws Exception {
        Activity game = GameHost.game();
        String icon = new File("stubs/data/icon.png").getAbsolutePath();
        UnityCallOld.showVideoIcon(icon, "http://example.com/video", 10, 10, 50, 50, true);
        UnityCallOld.showVideoIcon2(icon, "http://example.com/video2", 100, 100, 50, 50, false);
        List<Boolean> hits = new ArrayList<>();
        for (float[] point : new float[][] {{10, 10}, {59, 59}, {60, 60}, {120, 120}}) {
            // Each point is checked against both icons, so hits holds pairs: first icon, then
            // second.
            hits.add(UnityCallOld.checkVideoIconClick(point[0], point[1]));
            hits.add(UnityCallOld.checkVideoIconClickDouble(point[0], point[1]));
        }
        // The first icon covers 10 up to 60 on each axis: (10,10) and (59,59) hit it, while
        // (60,60), at x + width, does not. Only (120,120) hits the second icon.
        assertEquals(List.of(true, false, true, false, false, false, false, true), hits);
        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(((ViewGroup) game.findViewById(android.R.id.content)).getChildCount() - 2).performClick();
        assertEquals("http://example.com/video", shadowOf(game).getNextStartedActivity().getDataString());
        UnityCallOld.hiddenVideoIcon();
        // Points that hit before now miss, so hiddenVideoIcon cleared both rectangles.
        assertFalse(UnityCallOld.checkVideoIconClick(20, 20) || UnityCallOld.checkVideoIconClickDouble(120, 120));
    }
}
