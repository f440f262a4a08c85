package com.ads.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.aug.facebooksdk.FbApi;
import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.AdScheduler;
import com.ads.sdk.core.mediation.channel.PlatformManager;
import com.ads.sdk.core.api.listener.AdEventListener;
import com.ads.sdk.base.core.listener.impl.AdResultListener;
import com.ads.sdk.base.core.model.AdConfig;
import com.ads.sdk.base.core.model.AdRequest;
import com.ads.sdk.core.mediation.config.AdType;
import com.ads.sdk.base.core.preload.AdPreloader;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.api.control.AdGate;
import com.ads.sdk.base.core.dialog.DialogState;
import com.lorrino.UnityCallOld;

import java.util.Random;

/**
 * Static entry point for ads. It gates each request by server config, show counts, rate and
 * cooldowns, then posts the actual show onto the main-thread handler.
 */
public class AdManager {

    public static String  channelId     = "226";
    public static String  versionCode   = "04";
    public static boolean debugMode     = false;
    public static boolean preloadEnabled = true;

    // One self-promotion ad, as AdCache lists it and SelfAdActOld shows it.
    private final String id;
    private final int adType;
    private final String packageName;
    private final String imageUrl;
    private int status = 0;

    public AdManager(String id, int adType, String packageName, String imageUrl) {
        this.id = id;
        this.adType = adType;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    /** 1 full screen, 2 boxed. */
    public int getAdType() {
        return adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** 1 = shown. */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
    
    
    private static Activity activity    = null;

    public static Activity         getActivity() {
        return activity;
    }

    private static String loadingText = "";
    private static String cancelText  = "";

    private static Runnable preloadTask = new Runnable() {

        @Override
        public void run() {
            AdResultListener listener = new AdResultListener();
            AdChannel[] platforms = AdChannel.values();
            // Every channel except Null is initialised, and all of them share one listener
            // instance.
            for (int i = 0; i < platforms.length; i++) {
                AdChannel platform = platforms[i];
                if (platform != AdChannel.Null) {
                    AdScheduler.getManager(platform).init(listener);
                }
            }
            // If config is not ready once preloading starts, message 4 runs release() on the main
            // thread.
            if (!AdConfigHolder.getInstance().isReady(AdType.Kind.Null)) {
                getHandler().sendEmptyMessage(4);
            }
        }
    };


    public static void init(Activity a) {
        // Only the first call takes effect. initStarted is never cleared in this class, so later
        // calls keep the first activity and texts.
        if (initStarted) return;

        initStarted = true;

        AdLog.log("initAd");

        AdManager.activity = a;

        {
            loadingText = "Loading...";
            cancelText = "close";
        }

        AdPreloader.init();

        // A 1 ms delay runs preloading on the main looper after init returns, not inside the
        // caller's frame.
        getHandler().postDelayed(preloadTask, 1);
    }

    public static void release() {
        getHandler().removeMessages(4);

        AdConfigHolder.getInstance().release();
    }

    private static ProgressDialog progressDialog = null;

    

    private static Handler handler = null;

    private static boolean initStarted   = false;

    private static boolean adBusy       = false;
    private static boolean videoBusy    = false;
    private static boolean bannerBusy   = false;

    private static AdChannel currentPlatform = null;
    private static AdType.Kind currentAdType = AdType.Kind.Video;

    private static void showInterstitial(final AdRequest request) {
        // 1s内的点击屏蔽
        if (adBusy) {
            return;
        }
        adBusy = true;
        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    adBusy = false;
                } catch (Exception e) {
                    AdLog.logError(e);
                }
            }
        }.start();

        request.adType = AdType.Kind.AD;
        // Posting keeps the show call on the main looper, after this method returns.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                AdConfigHolder.getInstance().showInterstitial(request);
            }
        }, 1);
    }

    private static void showVideo(final AdRequest request) {

        if (videoBusy) {
            return;
        }
        videoBusy = true;
        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    videoBusy = false;
                } catch (Exception e) {
                    AdLog.logError(e);
                }
            }
        }.start();

        request.adType = AdType.Kind.Video;
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                AdConfigHolder.getInstance().showVideo(request);
            }
        }, 1);
    }

    public static void showAd(int id, final AdEventListener listener) {

        AdConfig config = AdConfigHolder.getInstance().getConfig(id);
        
        AdLog.log("show()");

        final AdRequest request = new AdRequest();
        request.listener = listener;
        request.position = id;
        request.noPlacement = false;
        request.channel = AdChannel.Null;

        // With no server config, a negative id still falls through to a video on the default
        // channel. A non-negative id is reported with code 1 and failed as an AD.
        if (config == null) {
            if (id < 0) {
                showVideo(request);
                return;
            } else {
                AdLog.warn(String.format("位置%d的广告不能显示(服务器控制)", id));
                AdConfigHolder.getInstance().reportResult(1, request.position, null);

                if (listener != null) listener.onFail(AdType.Kind.AD.value);

                return;
            }
        }

        // A maxShowCount of zero or below means no limit.
        if (config.maxShowCount > 0 && AdConfigHolder.getInstance().getShowCount(id) >= config.maxShowCount) {
            if (listener != null) listener.onLimit(config.adType.value);

            return;
        }

        if (config.adType == AdType.Kind.AD && config.placementId < 0) request.noPlacement = true;

        // 概率控制
        if (config.adType == AdType.Kind.AD && new Random().nextInt(1000) >= config.showRate) {
            if (listener != null) {
                AdLog.info("概率控制不显示");
                listener.onFail(config.adType.value);
            }

            return;
        }

        request.channel = config.channel;

        // If the configured channel has no ad of this type, or fails it too often, the request
        // falls back to the default channel instead of being dropped.
        if (request.channel != AdChannel.Null) {
            if (!AdScheduler.getManager(request.channel).hasAd(config.adType)) {
                AdLog.info(request.channel + " 没有 " + config.adType + " 广告");
                request.channel = AdChannel.Null;
            } else if (AdScheduler.getManager(request.channel).isFailedTooOften(config.adType)) {
                AdLog.info(request.channel + " 的 " + config.adType + " 广告播放失败次数太多，切换为默认广告");
                request.channel = AdChannel.Null;
            }
        }
        // 视频广告
       if (config.adType == AdType.Kind.Video) {
        	FbApi.clickVideoButton(String.valueOf(id));
        	 //这里加视频冷却
            if (System.currentTimeMillis() - UnityCallOld.videoStartTime <= UnityCallOld.video_next_show_time * 1000L) {
            	AdLog.log("视频广告冷却中,冷却时间" + UnityCallOld.video_next_show_time);
				AdConfigHolder.getInstance().reportResult(2, request.position, null);
				UnityCallOld.toast("please try later!");
			    return;
			}
		    showVideo(request);
        }
        
        // 插屏广告
        else if (config.adType == AdType.Kind.AD) {
            // Interstitials run only when both timings are non-negative. Otherwise nothing is
            // shown and nothing is reported.
            if (UnityCallOld.first_start_time >= 0 && UnityCallOld.next_show_time >= 0){
                //处理新玩家延期
                if(UnityCallOld.firstLoginTime > 0){
                    long playTime = System.currentTimeMillis() - UnityCallOld.firstLoginTime;
                    if (playTime <= UnityCallOld.first_start_time * 1000) {
                        AdLog.log("新玩家游戏时间未超过" + UnityCallOld.first_start_time + "秒，不弹广告");
                        AdConfigHolder.getInstance().reportResult(2, request.position, null);
                        return;
                    } else {
                        UnityCallOld.firstLoginTime = 0;
                    }
                }
                //处理评估期
                // Once evaluate_Delays seconds have passed since game start and AdGate reports
                // available, the call returns without showing or reporting.
                if (System.currentTimeMillis() - UnityCallOld.game_startTimeStamp >= UnityCallOld.evaluate_Delays*1000 && AdGate.getInstance().isAvailable()) {
                     return;
                }
                //这里加插屏冷却
                if (System.currentTimeMillis() - UnityCallOld.adStartTime <= UnityCallOld.next_show_time * 1000) {
                	AdLog.log("插屏广告冷却中,冷却时间" + UnityCallOld.next_show_time);
				    AdConfigHolder.getInstance().reportResult(2, request.position, null);
				    return;
				}
                // VIP players skip the interstitial silently, with no report and no listener
                // callback.
                if(!UnityCallOld.isVip) {
                    showInterstitial(request);
                }
            }
        }

        // Banner广告
      else if(!UnityCallOld.isVip) {
            showBanner(id, listener);
        }
    }

    /**
     * Same one-second repeat guard as the other formats, but it has its own flag, so a banner does
     * not block video or interstitial.
     */
    public static void showBanner(int id, final AdEventListener listener) {
        if (bannerBusy) {
            return;
        }
            bannerBusy = true;
            new Thread() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        bannerBusy = false;
                    } catch (Exception e) {
                        AdLog.logError(e);
                    }
                }
            }.start();

            final AdRequest request = new AdRequest();
            request.listener = listener;
            request.position = id;
            request.noPlacement = false;
            request.channel = AdChannel.Null;

            request.adType = AdType.Kind.Banner;

            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AdConfigHolder.getInstance().showBanner(request);
                }
            }, 1);
    }
    
    public static void closeBanner(){
        if( PlatformManager.activeBanner != null){
            PlatformManager.activeBanner.close();
        }
    }

    public static void onAdLoaded(AdChannel channel, AdType.Kind type) {
    }

    public static void onAdClosed(AdChannel platform, AdType.Kind type) {
    }

    /**
     * Toasts go through message 6, so this may be called from any thread.
     */
    public static void showToast(String s) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = s;
        getHandler().sendMessage(msg);
    }

    /**
     * The handler is created lazily on the main looper, so dialogs and toasts run on the UI thread
     * whichever thread posts.
     */
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {

                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Message 1 shows a non-cancelable loading dialog. If no message 2 arrives
                        // within 20 s, message 3 replaces it.
                        case 1: {
                            DialogState.showing = true;
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(loadingText);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(3, 20000);
                            break;
                        }

                        case 2:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            DialogState.showing = false;
                            // Clearing pending 3 stops a stale timeout from reopening the dialog
                            // after it was closed.
                            getHandler().removeMessages(3);
                            getHandler().removeMessages(2);

                            break;

                        case 3: {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Message 3 swaps in a dialog with a close button. If it is still open
                            // after 10 s, message 5 fires automatically.
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage(loadingText);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, cancelText,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressDialog.dismiss();

                                            getHandler().sendEmptyMessage(5);
                                            progressDialog = null;
                                        }

                                    });

                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Any dismissal also clears the showing flag, including
                                    // dismissals made through the close button.
                                    getHandler().removeMessages(2);
                                    DialogState.showing = false;
                                }
                            });

                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(5, 10000);
                            break;
                        }

                        case 4: {
                            AdManager.release();
                            break;
                        }

                        case 5: {
                            // Message 5 cancels the pending load for the current platform and
                            // type, then closes the dialog through message 2.
                            AdScheduler.getManager(currentPlatform).cancelLoad(currentAdType);
                            AdManager.getHandler().sendEmptyMessage(2); // 广告关闭对话框
                            break;
                        }
                        case 6: {
                            Toast.makeText(AdManager.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        }
                    }

                    super.handleMessage(msg);
                }

            };

        }

        return handler;
    }
}
