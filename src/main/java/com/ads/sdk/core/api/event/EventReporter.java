package com.ads.sdk.core.api.event;

import android.app.Activity;

import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.norvilor.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts game events to the time log.
 */
public class EventReporter {

    public static void report(Activity activity, GameEvent event) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", event.type);
            json.put("time", event.time);
            json.put("timestamp", event.timestamp);
            StatsReporter.getInstance(activity).post(Config.getInstance().getURL_SEND_TIME_LOG(), json);
        } catch (JSONException e) {
            AdLog.error(e);
        }
    }
}
