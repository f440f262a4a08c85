package com.ads.lib.core.sdk.base.selfad.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ads.core.AdManager;
import com.ads.lib.core.sdk.base.selfad.callback.AdCallback;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The list of self ads and the images downloaded for them, by ad id.
 */
public class AdCache {

    private static AdCache instance = null;

    private volatile ArrayList<AdManager> ads = new ArrayList<AdManager>();
    private AdCallback callback = null;
    private final Map<String, Bitmap> images = new ConcurrentHashMap<String, Bitmap>();

    public static synchronized AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public Bitmap get(String id) {
        return images.get(id);
    }

    public void remove(String id) {
        images.remove(id);
    }

    /** The first listed ad that is loaded and not yet shown, or null. */
    public AdManager next() {
        for (AdManager ad : ads) {
            if (ad.getStatus() != 1 && images.containsKey(ad.getId())) return ad;
        }
        return null;
    }

    /**
     * Downloads on a background thread the images of the listed ads not shown and not cached. A
     * null list or callback keeps the one held.
     */
    public void load(ArrayList<AdManager> list, AdCallback callback) {
        if (list != null) ads = list;
        if (callback != null) this.callback = callback;
        final ArrayList<AdManager> wanted = new ArrayList<AdManager>();
        for (AdManager ad : ads) {
            if (ad.getStatus() != 1 && !images.containsKey(ad.getId())) wanted.add(ad);
        }
        new Thread() {
            @Override
            public void run() {
                for (AdManager ad : wanted) {
                    try {
                        byte[] bytes = StatsReporter.request(ad.getImageUrl(), null);
                        images.put(ad.getId(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    } catch (Exception e) {
                        AdLog.error(e);
                    }
                }
            }
        }.start();
    }
}
