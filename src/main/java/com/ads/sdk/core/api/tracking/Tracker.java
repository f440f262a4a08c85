package com.ads.sdk.core.api.tracking;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.lorrino.UnityCallOld;
import com.norvilor.Config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The install check: which of the server's listed packages are installed on this device.
 */
public class Tracker {

    private static Tracker instance = null;

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void init(final Activity activity) {
        if (UnityCallOld.check_install != 1) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONArray listed = StatsReporter.getJson(Config.getInstance().getURL_REQ_PACKAGE_NAME()).getJSONArray("packages");
                    JSONArray installed = new JSONArray();
                    for (int i = 0; i < listed.length(); i++) {
                        try {
                            activity.getPackageManager().getPackageInfo(listed.getString(i), 0);
                            installed.put(listed.getString(i));
                        } catch (PackageManager.NameNotFoundException e) {
                            // not installed
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put("package", activity.getPackageName());
                    json.put("installed", installed);
                    StatsReporter.getInstance(activity).post(Config.getInstance().getURL_SEND_PACKAGE_NAME(), json);
                } catch (Exception e) {
                    AdLog.error(e);
                }
            }
        }.start();
    }
}
