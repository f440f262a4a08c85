package com.ads.lib.core.sdk.base.selfad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ads.lib.core.sdk.ResourceKeys;

/**
 * Loads the SDK's images, shipped as <key>.png beside this class.
 */
public class ResourceHelper {

    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper get(Context context) {
        return new ResourceHelper(context);
    }

    public Drawable load(ResourceKeys.Keys key) {
        return load(key, 1f);
    }

    public Drawable load(ResourceKeys.Keys key, float scale) {
        Bitmap bitmap = BitmapFactory.decodeStream(ResourceHelper.class.getResourceAsStream(key.name() + ".png"));
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
