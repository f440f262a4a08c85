package com.ads.sdk.base.core.preload;

import com.ads.core.AdManager;
import com.ads.lib.core.sdk.base.selfad.cache.AdCache;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.ads.sdk.core.mediation.channel.sprinkle.SprinkleManager;
import com.norvilor.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the list of self-promotion ads and has AdCache load their images.
 */
public class AdPreloader {

    public static void init() {
        if (!AdManager.preloadEnabled) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONArray ads = StatsReporter.getJson(Config.getInstance().getURL_REQ_SPRINKLE()).getJSONArray("ads");
                    ArrayList<AdManager> list = new ArrayList<AdManager>();
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        list.add(new AdManager(ad.getString("id"), ad.getInt("adType"), ad.getString("packageName"), ad.getString("image")));
                    }
                    AdCache.getInstance().load(list, SprinkleManager.getInstance());
                } catch (Exception e) {
                    AdLog.error(e);
                }
            }
        }.start();
    }
}
