package com.ads.sdk.base.core.listener.impl;

import com.ads.core.AdManager;
import com.ads.sdk.base.core.model.AdRequest;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.AdScheduler;
import com.ads.sdk.core.mediation.channel.PlatformManager;
import com.ads.sdk.core.mediation.config.AdType;
import com.lorrino.UnityCallOld;

import java.util.List;

/**
 * The one listener of every channel manager: it moves the start-up queues on after each load and
 * hands the results of a show to the request's listener.
 */
public class AdResultListener {

    /** The end of a load, loaded or failed. */
    public void onLoaded(PlatformManager manager, AdType.Kind kind, boolean loaded) {
        if (loaded) {
            AdManager.onAdLoaded(manager.getChannel(), kind);
        }
        List<AdChannel> queue = AdScheduler.channelsByType.get(AdType.Kind.AD);
        if (kind == AdType.Kind.AD && (queue == null || queue.isEmpty())) {
            AdScheduler.scheduleVideoAndBanner();
        } else {
            AdScheduler.showChannel(kind);
        }
    }

    public void onShown(PlatformManager manager, AdRequest request) {
        manager.countShow(request.adType, false);
        AdConfigHolder.getInstance().addShowCount(request.position);
        if (request.adType == AdType.Kind.AD) {
            UnityCallOld.adStartTime = System.currentTimeMillis();
        } else if (request.adType == AdType.Kind.Video) {
            UnityCallOld.videoStartTime = System.currentTimeMillis();
        }
        AdConfigHolder.getInstance().reportResult(0, request.position, request.channel);
        if (request.listener != null) request.listener.onPlaying(request.adType.value);
    }

    /** The ad was watched to its end and closed; the manager loads the next one. */
    public void onClosed(PlatformManager manager, AdRequest request) {
        if (request.listener != null) request.listener.onSuccess(request.adType.value);
        AdManager.onAdClosed(manager.getChannel(), request.adType);
        manager.load(request.adType);
    }

    public void onFailed(PlatformManager manager, AdRequest request) {
        manager.countShow(request.adType, true);
        if (request.listener != null) request.listener.onFail(request.adType.value);
    }
}
