package com.ads.sdk.core.api.control;

import android.content.Context;

import com.ads.core.AdManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One successful share a day, read from the "isSharedToday" preferences that
 * FaceBookShareActOld writes.
 */
public class DailyLimit {

    private static DailyLimit instance = null;

    /** Today's share time, 0 when there is none. */
    public static long limitTime = 0L;

    public static DailyLimit getInstance() {
        if (instance == null) {
            instance = new DailyLimit();
        }
        return instance;
    }

    public boolean isAvailable() {
        long shareTime = AdManager.getActivity().getSharedPreferences("isSharedToday", Context.MODE_PRIVATE).getLong("share_suctime", 0L);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        boolean today = day.format(new Date(shareTime)).equals(day.format(new Date()));
        limitTime = today ? shareTime : 0L;
        return limitTime == 0L;
    }
}
