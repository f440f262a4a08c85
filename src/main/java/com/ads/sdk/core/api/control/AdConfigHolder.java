package com.ads.sdk.core.api.control;

import android.app.Activity;

import com.ads.core.AdManager;
import com.ads.sdk.base.core.model.AdConfig;
import com.ads.sdk.base.core.model.AdRequest;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.AdScheduler;
import com.ads.sdk.core.mediation.config.AdItem;
import com.ads.sdk.core.mediation.config.AdType;
import com.norvilor.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the server's ad configuration: the steps (channels) of each kind and the positions,
 * which answer getConfig only once init has activated them. It picks the channel that shows a
 * request and counts the shows of each position.
 */
public class AdConfigHolder {

    private static AdConfigHolder instance = null;

    public boolean notifyAllSuccess = false;

    private final HashMap<AdType.Kind, AdType> adTypes = new HashMap<AdType.Kind, AdType>();
    private final HashMap<Integer, AdConfig> held = new HashMap<Integer, AdConfig>();
    private HashMap<Integer, AdConfig> positions = null;
    private final HashMap<Integer, Integer> showCounts = new HashMap<Integer, Integer>();

    public static AdConfigHolder getInstance() {
        if (instance == null) {
            instance = new AdConfigHolder();
        }
        return instance;
    }

    /**
     * Takes "steps" (kind name to channel names) and "positions" of the server's JSON.
     */
    public void load(JSONObject json) throws JSONException {
        JSONObject steps = json.optJSONObject("steps");
        if (steps != null) {
            for (Iterator<String> kinds = steps.keys(); kinds.hasNext(); ) {
                String kind = kinds.next();
                JSONArray names = steps.getJSONArray(kind);
                AdType type = new AdType();
                for (int i = 0; i < names.length(); i++) {
                    type.getSteps().add(new AdItem(AdChannel.ParseType(names.getString(i))));
                }
                adTypes.put(AdType.Kind.valueOf(kind), type);
            }
        }
        JSONArray list = json.optJSONArray("positions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            AdConfig config = new AdConfig();
            config.adType = AdType.Kind.valueOf(item.getString("adType"));
            config.channel = AdChannel.ParseType(item.optString("channel"));
            config.maxShowCount = item.optInt("maxShowCount", 0);
            config.showRate = item.optInt("showRate", 1000);
            config.placementId = item.optInt("placementId", 0);
            held.put(item.getInt("id"), config);
        }
    }

    public HashMap<AdType.Kind, AdType> getAdTypes() {
        return adTypes;
    }

    /** Activates the positions of the held configuration. */
    public void init(Activity activity) {
        positions = held;
    }

    /** Drops the activated positions. */
    public void release() {
        positions = null;
    }

    public boolean isReady(AdType.Kind kind) {
        return positions != null;
    }

    public AdConfig getConfig(int id) {
        return positions == null ? null : positions.get(id);
    }

    public int getShowCount(int id) {
        Integer count = showCounts.get(id);
        return count == null ? 0 : count;
    }

    public void addShowCount(int id) {
        showCounts.put(id, getShowCount(id) + 1);
    }

    public boolean isVideoReady() {
        return firstChannelWithAd(AdType.Kind.Video) != AdChannel.Null;
    }

    public void showVideo(AdRequest request) {
        show(request);
    }

    public void showInterstitial(AdRequest request) {
        show(request);
    }

    public void showBanner(AdRequest request) {
        show(request);
    }

    /**
     * The request's own channel when its manager has an ad, else the first step channel of the
     * kind that has one.
     */
    private void show(AdRequest request) {
        AdChannel channel = request.channel;
        if (channel == AdChannel.Null || !AdScheduler.getManager(channel).hasAd(request.adType)) {
            channel = firstChannelWithAd(request.adType);
        }
        if (channel == AdChannel.Null) {
            reportResult(3, request.position, null);
            if (request.listener != null) request.listener.onNoData(request.adType.value);
            return;
        }
        request.channel = channel;
        AdScheduler.getManager(channel).show(request);
    }

    private AdChannel firstChannelWithAd(AdType.Kind kind) {
        AdType type = adTypes.get(kind);
        if (type != null) {
            for (AdItem item : type.getSteps()) {
                if (AdScheduler.getManager(item.getChannel()).hasAd(kind)) return item.getChannel();
            }
        }
        return AdChannel.Null;
    }

    /**
     * Posts a show's result: 0 shown, 1 refused by server config, 2 cooling down, 3 no ad.
     */
    public void reportResult(int code, int position, AdChannel channel) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("position", position);
            json.put("channel", channel == null ? "" : channel.GetName());
            StatsReporter.getInstance(AdManager.getActivity()).post(Config.getInstance().getURL_SEND_ADLOG(), json);
        } catch (JSONException e) {
            AdLog.error(e);
        }
    }
}
