/*
 * Serves full-screen ads from AdCache rather than a network. load answers from the cache, and show
 * hands the next cached ad and this object to SelfAdActOld before starting that activity. The
 * activity then reaches back through AdCallback's onClose and report. The request stored by show
 * is the one onClose reports as closed, so a second show before the first closes replaces it.
 */
package com.ads.sdk.core.mediation.channel.sprinkle;

import android.app.Activity;
import android.content.Intent;

import com.ads.core.AdManager;
import com.ads.lib.core.sdk.base.selfad.cache.AdCache;
import com.ads.lib.core.sdk.base.selfad.callback.AdCallback;
import com.ads.sdk.base.core.listener.impl.AdResultListener;
import com.ads.sdk.base.core.model.AdRequest;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.PlatformManager;
import com.ads.sdk.core.mediation.config.AdType;
import com.lorrino.olduinterface.SelfAdActOld;
import com.norvilor.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The self-promotion channel: full-screen ads of our own games, shown by SelfAdActOld from the
 * images that AdCache holds.
 */
public class SprinkleManager extends PlatformManager implements AdCallback {

    private static SprinkleManager instance = null;

    private AdRequest request = null;

    private SprinkleManager() {
        super(AdChannel.sprinkle);
    }

    public static SprinkleManager getInstance() {
        if (instance == null) {
            instance = new SprinkleManager();
        }
        return instance;
    }

    @Override
    public void init(AdResultListener listener) {
        this.listener = listener;
        // There is no network to wait for, so the channel counts as initialized as soon as it has
        // a listener.
        initialized = true;
    }

    @Override
    public void load(AdType.Kind kind) {
        // Answers at once from the cache instead of waiting for a network callback, and keeps no
        // loading or loaded set.
        listener.onLoaded(this, kind, hasAd(kind));
    }

    /** An ad is there when AdCache holds a loaded one not yet shown. */
    @Override
    public boolean hasAd(AdType.Kind kind) {
        // Only Kind.AD is served: Video and Banner always report false, whatever the cache holds.
        return kind == AdType.Kind.AD && AdCache.getInstance().next() != null;
    }

    @Override
    public void show(AdRequest request) {
        this.request = request;
        // Both static fields are set before startActivity, so they are in place when the new
        // activity starts.
        SelfAdActOld.adManager = AdCache.getInstance().next();
        SelfAdActOld.adCallback = this;
        Activity activity = AdManager.getActivity();
        activity.startActivity(new Intent(activity, SelfAdActOld.class));
        // Shown is reported as soon as the activity is requested, not when it appears.
        listener.onShown(this, request);
    }

    @Override
    public void onClose(String type) {
        // type is ignored; the request saved by the latest show is the one reported closed.
        listener.onClosed(this, request);
    }

    /** Posts the click on a self ad with the MD5 of its id. */
    @Override
    public void report(String type, String md5) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("md5", md5);
            StatsReporter.getInstance(AdManager.getActivity()).post(Config.getInstance().getURL_SEND_ICONLOG(), json);
        } catch (JSONException e) {
            AdLog.error(e);
        }
    }
}
