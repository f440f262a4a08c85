package com.ads.sdk.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ads.core.AdManager;

/**
 * The SDK's log, under one tag. debug and log print only while AdManager.debugMode is on.
 */
public class AdLog {

    public static final String TAG = "AdSdk";

    /** Turns debugMode on for a debuggable app. */
    public static void init(Activity activity) {
        if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AdManager.debugMode = true;
        }
    }

    public static void debug(String msg) {
        if (AdManager.debugMode) Log.d(TAG, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(Exception e) {
        error(e);
    }

    public static void log(Exception e) {
        error(e);
    }
}
