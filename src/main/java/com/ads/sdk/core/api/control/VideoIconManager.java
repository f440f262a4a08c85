package com.ads.sdk.core.api.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows up to two video icons (image files) over the activity, each at its rectangle, and says
 * whether a point falls on a shown one.
 */
public class VideoIconManager {

    private static VideoIconManager instance = null;

    private final Activity activity;
    private final ImageView[] icons = new ImageView[2];
    private final Rect[] areas = new Rect[2];

    private VideoIconManager(Activity activity) {
        this.activity = activity;
    }

    public static VideoIconManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoIconManager(activity);
        }
        return instance;
    }

    public void show(String icon, String url, int x, int y, int width, int height, boolean isClick) {
        show(0, icon, url, x, y, width, height, isClick);
    }

    public void showDouble(String icon, String url, int x, int y, int width, int height, boolean isClick) {
        show(1, icon, url, x, y, width, height, isClick);
    }

    public boolean isClicked(float x, float y) {
        return areas[0] != null && areas[0].contains((int) x, (int) y);
    }

    public boolean isClickedDouble(float x, float y) {
        return areas[1] != null && areas[1].contains((int) x, (int) y);
    }

    public void hide() {
        for (int i = 0; i < icons.length; i++) {
            remove(i);
        }
    }

    private void show(int slot, String icon, final String url, int x, int y, int width, int height, boolean isClick) {
        remove(slot);
        ImageView view = new ImageView(activity);
        view.setImageBitmap(BitmapFactory.decodeFile(icon));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        if (isClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
        activity.addContentView(view, params);
        icons[slot] = view;
        areas[slot] = new Rect(x, y, x + width, y + height);
    }

    private void remove(int slot) {
        if (icons[slot] != null) {
            ((ViewGroup) icons[slot].getParent()).removeView(icons[slot]);
            icons[slot] = null;
            areas[slot] = null;
        }
    }
}
