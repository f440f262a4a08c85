/*
 * Queues ad channels per ad kind and starts them one at a time. For interstitial and video it also
 * decides whether a channel's initialization must wait for a configured delay. Channels enter
 * through addChannel. loadAd refreshes which channel is delayed, then starts the interstitial
 * queue, or the video and banner queues when no interstitial steps are configured. showChannel
 * takes the head of a queue, removes it and calls the matching init method on its manager, either
 * directly or through a Handler delay. An empty video queue triggers a one-time config and SDK
 * initialization on the UI thread, and all state is static and shared.
 */
package com.ads.sdk.core.mediation.channel;

import android.os.Handler;

import com.ads.sdk.core.AdLog;
import com.ads.core.AdManager;
import com.ads.sdk.core.mediation.channel.facebook.FacebookManager;
import com.ads.sdk.core.mediation.config.AdItem;
import com.ads.sdk.core.mediation.config.AdType;
import com.ads.sdk.core.mediation.config.AdType.Kind;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.mediation.setup.AdInitializer;
import com.lorrino.UnityCallOld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdScheduler {

    /**
     * Per-kind queue of channels still to be started. showChannel always takes index 0, so
     * insertion order from addChannel is start order.
     */
    public static HashMap<Kind, List<AdChannel>> channelsByType = new HashMap<Kind, List<AdChannel>>();

    public static void addChannel(Kind type, AdChannel channel) {
        // Null is never queued, and a channel already present for the kind is not added again, so
        // a repeated add keeps its first position.
        if (channel != AdChannel.Null) {
            if (!channelsByType.containsKey(type)) {
                channelsByType.put(type, new ArrayList<AdChannel>());
            }
            if (!channelsByType.get(type).contains(channel)) {
                channelsByType.get(type).add(channel);
            }
        }
    }

    private static void removeChannel(Kind type, AdChannel channel) {
        // Assumes the kind already has a list. showChannel only calls this after firstChannel
        // returned a real channel, and that means the list exists.
        channelsByType.get(type).remove(channel);
    }

    private static AdChannel firstChannel(Kind type) {
        // Returns Null both when the kind was never registered and when its queue has been
        // drained.
        if (!channelsByType.containsKey(type)) {
            return AdChannel.Null;
        }
        if (channelsByType.get(type).size() == 0) {
            return AdChannel.Null;
        }
        return channelsByType.get(type).get(0);
    }

    /**
     * Names of the interstitial and video channels whose initialization is delayed. They are
     * recomputed by refreshChannelNames on each loadAd and compared in showChannel.
     */
    private static String adChannelName = "";
    private static String videoChannelName = "";

    // Picks the channel whose initialization is delayed; when facebook is among the first
    // ones and not yet initialized, the delayed one moves one step further.
    private static void refreshChannelNames() {
        try {
            AdType adType = AdConfigHolder.getInstance().getAdTypes().get(AdType.Kind.AD);
            AdType videoType = AdConfigHolder.getInstance().getAdTypes().get(AdType.Kind.Video);
            ArrayList<AdItem> adSteps = adType == null ? null : adType.getSteps();
            ArrayList<AdItem> videoSteps = videoType == null ? null : videoType.getSteps();
            // Example with ad_init_amount 2 and steps facebook, admob, unity, vungle. Facebook is
            // within the first two, so the pick is vungle (index 3) while Facebook is not
            // initialized, and unity (index 2) once it is. With no facebook step among the first
            // two, the pick is unity. When the amount is not below the step count, no interstitial
            // channel is delayed.
            if (adSteps != null && UnityCallOld.ad_init_amount < adSteps.size()) {
                try {
                    boolean flag = true;
                        for (int i = 0; i < UnityCallOld.ad_init_amount; i++) {
                            if (adSteps.get(i).getChannel().GetName().equals("facebook")) {
                                if (!FacebookManager.getInstance().initialized) {
                                    if (adSteps.size() > UnityCallOld.ad_init_amount + 1) {
                                        adChannelName = adSteps.get((int) UnityCallOld.ad_init_amount + 1).getChannel().GetName();
                                        AdLog.debug("延时的全屏名称" + adChannelName);
                                        flag = false;
                                    }else {
                                        adChannelName = "";
                                        flag = false;
                                    }
                                } else {
                                    adChannelName = adSteps.get((int) UnityCallOld.ad_init_amount).getChannel().GetName();
                                    AdLog.debug("延时的全屏名称" + adChannelName);
                                    flag = false;
                                }
                            }
                        }

                    // flag stays true only when no facebook step was found in the leading range.
                    if (flag) {
                        adChannelName = adSteps.get((int) UnityCallOld.ad_init_amount).getChannel().GetName();
                    }
                }catch (Exception e){
                    AdLog.error(e);
                    adChannelName = "";
                }
            } else {
                adChannelName = "";
            }
            if(videoSteps != null && UnityCallOld.video_init_amount < videoSteps.size()){
                try {
                    boolean flag_video = true;
                    for (int i = 0; i < UnityCallOld.video_init_amount; i++) {
                        if (videoSteps.get(i).getChannel().GetName().equals("facebook")) {
                            if (!FacebookManager.getInstance().initialized) {
                                if (videoSteps.size() > UnityCallOld.video_init_amount + 1) {
                                    videoChannelName = videoSteps.get((int) UnityCallOld.video_init_amount + 1).getChannel().GetName();
                                    AdLog.debug("延时的视频名称" + videoChannelName);
                                    flag_video = false;
                                } else {
                                    videoChannelName = "";
                                    flag_video = false;
                                }
                            } else {
                                videoChannelName = videoSteps.get((int) UnityCallOld.video_init_amount).getChannel().GetName();
                                AdLog.debug("延时的视频名称" + videoChannelName);
                                flag_video = false;
                            }
                        }
                    }
                    if (flag_video) {
                        videoChannelName = videoSteps.get((int) UnityCallOld.video_init_amount).getChannel().GetName();
                    }
                }catch (Exception e){
                    AdLog.error(e);
                    videoChannelName = "";
                }

            }else {
                videoChannelName = "";
            }

        }catch (Exception e){
            AdLog.error(e);
            videoChannelName = "";
            adChannelName = "";
        }
    }


    public static void loadAd(){
        try {
                // Names must be refreshed first because showChannel compares against them.
                refreshChannelNames();
                AdType adType = AdConfigHolder.getInstance().getAdTypes().get(AdType.Kind.AD);
                if(adType != null){
                    if(adType.getSteps() != null && adType.getSteps().size() > 0 ){
                        AdScheduler.showChannel(Kind.AD);
                    }else {
                        AdScheduler.scheduleVideoAndBanner();
                    }
                }else {
                    AdScheduler.scheduleVideoAndBanner();
                }
        }catch (Exception e){
            AdLog.error(e);
        }
    }


    public static boolean scheduled = false;

    public static void scheduleVideoAndBanner(){
        // One-shot guard: nothing in this class resets scheduled, so every later call does
        // nothing.
        if (!scheduled) {
            scheduled = true;
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdScheduler.showChannel(Kind.Video);
                    AdScheduler.showChannel(Kind.Banner);
                }
            });
        }
    }
    private static boolean initialized = false;

    public static void initAdSdks() {
        // Guarded the same way. Inside the task, the config holder is initialized before
        // AdInitializer.
        if (!initialized) {
            initialized = true;
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdConfigHolder.getInstance().init(AdManager.getActivity());
                    AdInitializer.getInstance().init(AdManager.getActivity());
                }
            });
        }
    }

    /**
     * Cleared while a delayed interstitial init is pending and set back when it runs. While it is
     * false, showChannel(AD) leaves the queue untouched and returns.
     */
    private static boolean adReady = true;

    public static void showChannel(final Kind type) {
        final AdChannel channel = firstChannel(type);
        if (channel == AdChannel.Null) {
            // An empty video queue is what triggers SDK initialization. Empty AD or Banner queues
            // just return.
            if (type == Kind.Video) {
                initAdSdks();
            }
            return;
        }

        AdLog.info("Begin : " + channel);
        if (type == Kind.AD) {
            // Removing only when adReady keeps the head in place while a delayed start is pending,
            // so a later call tries the same channel again.
            if(adReady){
                removeChannel(type, channel);
            }
        } else {
            removeChannel(type, channel);
        }

        switch (type) {

            // MARK: AD
            case AD:
                if (!adReady)
                    return;
                if(getManager(channel).getChannel().GetName().equals(adChannelName)){
                    // Waits until ad_init_delay seconds have passed since adStartTime. With a
                    // delay of 5 and 2000 ms elapsed, this is 3000 ms. If that time has already
                    // passed, the value is zero or negative and adReady is not cleared.
                    long ad_init_delay_time = UnityCallOld.ad_init_delay*1000L - (System.currentTimeMillis() - UnityCallOld.adStartTime);
                    if (ad_init_delay_time > 0){
                        adReady = false;
                    }
                    AdLog.debug("全屏延时时间"+ad_init_delay_time);
                    // new Handler() binds to the calling thread's looper, so this path needs a
                    // thread that has one, such as the UI thread used by scheduleVideoAndBanner.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adReady = true;
                            AdLog.debug("全屏延时初始化");
                            getManager(channel).initInterstitial();
                        }
                    },ad_init_delay_time);
                }else {
                    getManager(channel).initInterstitial();
                }
                break;

            // MARK: Banner
            case Banner:
                getManager(channel).initBanner();
                break;

            // MARK: Video
            case Video:
                 if(getManager(channel).getChannel().GetName().equals(videoChannelName)){
                     // Same formula as for interstitials, using video_init_delay. It does not
                     // block further video starts, since the channel was already removed above.
                     long video_init_delay_time = UnityCallOld.video_init_delay*1000L - (System.currentTimeMillis() - UnityCallOld.adStartTime);
                     AdLog.debug("视频延时时间"+video_init_delay_time);
                     new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             AdLog.debug("视频延时初始化");
                             getManager(channel).initVideo();
                         }
                     }, video_init_delay_time);
                 }else {
                     getManager(channel).initVideo();
                 }
                break;

            default:
                break;
        }
    }

    public static PlatformManager getManager(AdChannel channel) {
        return channel.Manager();
    }
}
