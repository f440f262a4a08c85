package com.ads.sdk.core.api.control;

import android.app.Activity;

import com.ads.core.AdManager;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.ads.sdk.core.mediation.channel.AdScheduler;
import com.ads.sdk.core.mediation.config.AdItem;
import com.ads.sdk.core.mediation.config.AdType;
import com.lorrino.UnityCallOld;
import com.norvilor.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the server's ad configuration once, then on the main thread applies it and starts the
 * channels of its steps.
 */
public class AdConfigLoader {

    private static AdConfigLoader instance = null;

    private boolean started = false;

    public static AdConfigLoader getInstance() {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        return instance;
    }

    public void init(final Activity activity) {
        if (started) return;
        started = true;
        final String url = Config.getInstance().getURL_REQ_ADCONFIG() + "?package=" + activity.getPackageName()
                + "&channelId=" + AdManager.channelId + "&versionCode=" + AdManager.versionCode;
        new Thread() {
            @Override
            public void run() {
                try {
                    final JSONObject json = StatsReporter.getJson(url);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                apply(json);
                            } catch (JSONException e) {
                                AdLog.error(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    AdLog.error(e);
                }
            }
        }.start();
    }

    private void apply(JSONObject json) throws JSONException {
        AdConfigHolder.getInstance().load(json);
        UnityCallOld.first_start_time = json.optInt("first_start_time", UnityCallOld.first_start_time);
        UnityCallOld.next_show_time = json.optInt("next_show_time", UnityCallOld.next_show_time);
        UnityCallOld.video_next_show_time = json.optLong("video_next_show_time", UnityCallOld.video_next_show_time);
        UnityCallOld.ad_init_amount = json.optLong("ad_init_amount", UnityCallOld.ad_init_amount);
        UnityCallOld.video_init_amount = json.optLong("video_init_amount", UnityCallOld.video_init_amount);
        UnityCallOld.ad_init_delay = json.optLong("ad_init_delay", UnityCallOld.ad_init_delay);
        UnityCallOld.video_init_delay = json.optLong("video_init_delay", UnityCallOld.video_init_delay);
        UnityCallOld.shareCount = json.optLong("shareCount", UnityCallOld.shareCount);
        UnityCallOld.shareDelays = json.optLong("shareDelays", UnityCallOld.shareDelays);
        UnityCallOld.evaluate_Delays = json.optLong("evaluate_Delays", UnityCallOld.evaluate_Delays);
        UnityCallOld.check_install = json.optInt("check_install", UnityCallOld.check_install);
        AdConfigHolder.getInstance().notifyAllSuccess = json.optBoolean("notifyAllSuccess");
        AdGate.getInstance().evaluate_open = json.optBoolean("evaluate_open");
        for (Map.Entry<AdType.Kind, AdType> type : AdConfigHolder.getInstance().getAdTypes().entrySet()) {
            for (AdItem item : type.getValue().getSteps()) {
                AdScheduler.addChannel(type.getKey(), item.getChannel());
            }
        }
        AdScheduler.loadAd();
    }
}
