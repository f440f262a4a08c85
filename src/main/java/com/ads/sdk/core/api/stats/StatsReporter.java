package com.ads.sdk.core.api.stats;

import android.app.Activity;
import android.content.Context;

import com.ads.core.AdManager;
import com.ads.sdk.core.AdLog;
import com.norvilor.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the SDK's stats as JSON on a background thread. request is the one HTTP call that every
 * network access of the SDK goes through.
 */
public class StatsReporter {

    private static StatsReporter instance = null;
    private static long startTime = 0L;

    private final Context context;

    private StatsReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public void post(final String url, final JSONObject json) {
        new Thread() {
            @Override
            public void run() {
                try {
                    request(url, json.toString());
                } catch (Exception e) {
                    AdLog.error(e);
                }
            }
        }.start();
    }

    /**
     * Posts body, or gets the url when body is null, and answers the response's bytes.
     */
    public static byte[] request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    public static JSONObject getJson(String url) throws IOException, JSONException {
        return new JSONObject(new String(request(url, null), "UTF-8"));
    }

    /** Posts the start of a session to the login stat. */
    public static void onStart(Activity activity) {
        startTime = System.currentTimeMillis();
        getInstance(activity).postSession("start", 0L);
    }

    /** Posts the length of the session, in milliseconds, to the login stat. */
    public static void onExit() {
        instance.postSession("exit", System.currentTimeMillis() - startTime);
    }

    private void postSession(String type, long duration) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("package", context.getPackageName());
            json.put("channelId", AdManager.channelId);
            json.put("versionCode", AdManager.versionCode);
            json.put("duration", duration);
            post(Config.getInstance().getURL_USER_LOGIN(), json);
        } catch (JSONException e) {
            AdLog.error(e);
        }
    }
}
