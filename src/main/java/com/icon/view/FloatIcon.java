/*
 * Fetches a promoted game's package name and image URL from Config's icon URL on a background
 * thread, downloads and decodes the image, and then lays it over the activity on the UI thread at
 * the given pixel position and size. Only one icon exists at a time, because each attach replaces
 * the static iconView and hide clears it. When clickable, a tap opens the package's market page
 * and posts the package name to the icon log URL.
 */
package com.icon.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.norvilor.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's promoted game as an icon over the activity; a tap opens its store page.
 */
public class FloatIcon {

    private static ImageView iconView = null;

    public static void show(final Context context, final int x, final int y, final int width, final int height, final boolean isClick) {
        // The context must be an Activity; any other Context throws ClassCastException here, on
        // the caller's thread.
        final Activity activity = (Activity) context;
        new Thread() {
            @Override
            public void run() {
                // Any exception, such as a failed request, a missing JSON key or empty bytes, is
                // only logged, and no icon appears.
                try {
                    JSONObject icon = StatsReporter.getJson(Config.getInstance().getURL_REQ_ICON());
                    final String packageName = icon.getString("package");
                    byte[] bytes = StatsReporter.request(icon.getString("image"), null);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Views may only be changed on the UI thread, so attaching is posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            attach(activity, bitmap, packageName, x, y, width, height, isClick);
                        }
                    });
                } catch (Exception e) {
                    AdLog.error(e);
                }
            }
        }.start();
    }

    private static void attach(final Activity activity, Bitmap bitmap, final String packageName, int x, int y, int width, int height, boolean isClick) {
        // Drops any earlier icon first, so repeated show calls leave a single one.
        hide();
        iconView = new ImageView(activity);
        iconView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        // Without isClick the icon is only a picture: it opens nothing and posts nothing.
        if (isClick) {
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app handles market: links, the exception is logged and the click
                        // is still posted below.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        AdLog.error(e);
                    }
                    try {
                        JSONObject json = new JSONObject();
                        json.put("package", packageName);
                        StatsReporter.getInstance(activity).post(Config.getInstance().getURL_SEND_ICONLOG(), json);
                    } catch (JSONException e) {
                        AdLog.error(e);
                    }
                }
            });
        }
        // addContentView puts the icon over the existing content, offset by the margins set above.
        activity.addContentView(iconView, params);
    }

    public static void hide() {
        // Does nothing when no icon is shown, so attach can call it every time.
        if (iconView != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
            iconView = null;
        }
    }
}
