/*
 * Bridges a game to an ad SDK through static methods. init(Activity) loads ad config, logging,
 * stats and tracking and reports a start event once. setHandleName builds the shared
 * AdEventListener that each showAd passes to AdManager, and it routes a success to htmlCallback or
 * to the Unity object named handleName. The show methods each drop repeat calls through a boolean
 * flag that a background thread clears two seconds later, then funnel into showAd, which has its
 * own flag. initJava should run before any show call, because showAd passes callback, which stays
 * null until setHandleName assigns it.
 */
package com.lorrino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.ads.sdk.core.AdLog;
import com.ads.core.AdManager;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.api.control.AdConfigLoader;
import com.ads.sdk.core.api.control.AdGate;
import com.ads.sdk.core.api.control.DailyLimit;
import com.ads.sdk.core.api.control.VideoIconManager;
import com.ads.sdk.core.api.dialog.ListDialog;
import com.ads.sdk.core.api.event.EventReporter;
import com.ads.sdk.core.api.event.GameEvent;
import com.ads.sdk.core.api.listener.AdEventListener;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.ads.sdk.core.api.tracking.Tracker;
import com.ads.sdk.core.mediation.config.AdType;
import com.icon.view.FloatIcon;
import com.lorrino.olduinterface.FaceBookShareActOld;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class UnityCallOld {
    public static int index;
    private static Activity unityActivity;
    public static boolean isVip = false;

    public static int first_start_time = -1;
    public static int next_show_time = -1;

    /**
     * Set only on the very first launch, when the login marker is missing from preferences; on
     * later launches it stays 0.
     */
    public static long firstLoginTime = 0;

    /**
     * adStartTime, videoStartTime and rewardAdStartTime all receive the same moment, taken inside
     * the one-time init block.
     */
    public static long adStartTime = 0L;
    public static long game_startTimeStamp = 0L;
    public static long videoStartTime = 0L;
    public static long video_next_show_time = 0L;
    public static long ad_init_amount = 2;
    public static long video_init_amount = 2;
    public static long ad_init_delay = 0L;
    public static long video_init_delay = 0L;

    /**
     * Rebuilt on each setHandleName call and handed to every AdManager.showAd call in this class.
     */
    public static AdEventListener callback;

    public static long shareCount = 1;
    public static long shareDelays = 0;
    public static long evaluate_Delays = 0;
    public static int check_install = 1;

    public static String userName;
    public static String vipName;

    public static long rewardAdStartTime = 0L;

    /**
     * When non-null this takes precedence, and success is reported here instead of through
     * UnitySendMessage.
     */
    private static HtmlCallback htmlCallback=null;
    /**
     * 防重复调用
     */
    private static boolean isInit = false;
    /**
     * Each of these flags guards one entry point: it is set on entry and cleared by a sleeper
     * thread after 2000 ms, so calls inside that window are dropped silently.
     */
    private static boolean isShowBanner = false;

    private static boolean isShowAd = false;

    private static boolean isShowVideo = false;

    private static boolean isShowShare = false;

    private static boolean isShowAllAd = false;

    /**
     * The listener reads this static field when an event fires, not when the listener is built, so
     * a later setHandleName call changes where results go.
     */
    public static String handleName = null;

    private static Context mContext = null;
    public static boolean isSuperVip = false;
    public static int vipLevel = 0;

    public static void closeBannerAd(final Activity activity) {
        AdLog.info("closeBannerAd");
        AdManager.closeBanner();
    }

    /**
     * setHandleName runs before init so that callback already exists when the game first asks for
     * an ad.
     */
    public static void initJava(Activity activity, HtmlCallback htmlCallback){
        UnityCallOld.htmlCallback=htmlCallback;
        setHandleName(activity,"");
        init(activity);
    }

    public static void init(final Activity activity) {
        // Later calls do nothing, even with a different activity, so the first activity passed is
        // the one every SDK component is initialised with.
        if (!isInit) {
            isInit = true;
            AdConfigLoader.getInstance().init(activity);

            adStartTime = System.currentTimeMillis();
            videoStartTime = System.currentTimeMillis();
            rewardAdStartTime = System.currentTimeMillis();

            // The default value doubles as the first-run test: a missing key reads back as the
            // default, the marker is written, and firstLoginTime is recorded.
            String key = "user_login_key";
            SharedPreferences spf = activity.getSharedPreferences("user_login_file", Context.MODE_PRIVATE);
            String isFirstLogin = spf.getString(key, "");
            if ("".equals(isFirstLogin)) {
                // commit writes synchronously, so the marker is stored before init continues.
                spf.edit().putString(key, "true").commit();
                firstLoginTime = System.currentTimeMillis();
            }

            // Any exception here is only logged; isInit is already true, so a failed setup is not
            // retried by a later init call.
            try {
                game_startTimeStamp = System.currentTimeMillis();
                // Formatted in the device's default time zone as
                // year-month-day-hour:minute:second.
                String startTime = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(game_startTimeStamp));
                GameEvent gameStartEvent = new GameEvent();
                gameStartEvent.setType(1);
                gameStartEvent.setTime(startTime);
                gameStartEvent.setTimestamp(game_startTimeStamp);

                // AdLog must be initialised before its first info call; the start event built
                // above is reported only after AdManager and StatsReporter are set up.
                AdLog.init(activity);
                AdLog.info("init");
                AdManager.init(activity);

                StatsReporter.onStart(activity);
                EventReporter.report(activity, gameStartEvent);
                Tracker.getInstance().init(activity);
            } catch (Exception e) {
                AdLog.error(e);
            }
        }
    }

    public static void shareFb(final Activity activity) {
        if (!isShowShare) {
            isShowShare = true;
            // If the sleep is interrupted, the assignment is skipped and the flag stays set.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowShare = false;
                    } catch (Exception e) {
                        AdLog.error(e);
                    }
                }
            }.start();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // When the daily limit is used up, the toast appears only if
                    // DailyLimit.limitTime is non-zero; otherwise the share screen opens.
                    if (!DailyLimit.getInstance().isAvailable()) {
                        if (DailyLimit.limitTime != 0) {
                            UnityCallOld.toast("Completed today’s sharing!");
                        }
                    } else {
                        activity.startActivity(new Intent(activity, FaceBookShareActOld.class));
                    }
                }
            });
        }

    }

    /**
     * 显示横幅广告
     * @param activity
     * @param adid
     */
    public static void showBanner(final Activity activity, final String adid) {
        // Banner, full-screen and video requests all go through the same showAd, so the adid alone
        // decides what is shown. For example, after showBanner at t=0, showVideo at t=1s passes
        // its own flag but is dropped by showAd's flag, and succeeds again after t=2s.
        if (!isShowBanner) {
            isShowBanner = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowBanner = false;
                    } catch (Exception e) {
                        AdLog.error(e);
                    }
                }
            }.start();
            // The actual show is posted to the UI thread, so showAd's flag check and the SDK call
            // happen there.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showAd(activity, adid);
                }
            });
        }


    }

    /**
     * 显示全屏广告
     * @param activity
     * @param adid
     */
    public static void showFullAd(final Activity activity, final String adid) {
        if (!isShowAd) {
            isShowAd = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowAd = false;
                    } catch (Exception e) {
                        AdLog.error(e);
                    }
                }
            }.start();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showAd(activity, adid);
                }
            });
        }


    }

    public static void showVideo(final Activity activity, final String adid) {
        if (!isShowVideo) {
            isShowVideo = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowVideo = false;
                    } catch (Exception e) {
                        AdLog.error(e);
                    }
                }
            }.start();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showAd(activity, adid);
                }
            });
        }


    }

    public static void showAd(final Activity activity, final String adid) {
        // A non-numeric adid makes Integer.parseInt throw after this flag is set, so even a failed
        // call blocks shows for two seconds.
        if (!isShowAllAd) {
            isShowAllAd = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowAllAd = false;
                    } catch (Exception e) {
                        AdLog.error(e);
                    }
                }
            }.start();
            AdLog.info("showAd() ---> " + adid);
            AdManager.showAd(Integer.parseInt(adid), callback);
        }

    }

    /**
     * The parameter shadows the field, which is why the listener refers to UnityCallOld.handleName
     * explicitly.
     */
    public static void setHandleName(final Activity activity, final String handleName) {
        UnityCallOld.handleName = handleName;
        callback = new AdEventListener() {
            @Override
            public void onSuccess(int i) {
                AdLog.info("success ---> " + i);
                // With notifyAllSuccess set, every success is reported. Otherwise only a video's
                // success is forwarded.
                if (AdConfigHolder.getInstance().notifyAllSuccess) {
                    if(htmlCallback!=null){
                        htmlCallback.onSuccess();
                    }else {
                        // Calls the Unity object's handleResult method with the message "1".
                        UnityPlayer.UnitySendMessage(UnityCallOld.handleName, "handleResult", "1");
                    }
                } else {
                    // Without notifyAllSuccess, the event code is compared to the video kind's
                    // value and other kinds are only logged.
                    if (i == AdType.Kind.Video.value) {
                        if(htmlCallback!=null){
                            htmlCallback.onSuccess();
                        }else {
                            UnityPlayer.UnitySendMessage(UnityCallOld.handleName, "handleResult", "1");
                        }
                    }
                }
            }

            @Override
            public void onFail(int i) {
                // Failure, no-data and playing events are logged only; the game receives no
                // message for them.
                AdLog.info("fail ---> " + i);
            }

            @Override
            public void onNoData(int i) {
                AdLog.info("nodata ---> " + i);
            }

            @Override
            public void onPlaying(int i) {
                AdLog.info("playing ---> " + i);
            }

            @Override
            public void onLimit(int type) {
                AdLog.info("OnLimit ---> " + type);
                // Only a video's limit shows a toast, and only while the daily limit is
                // unavailable.
                if (type == AdType.Kind.Video.value) {
                    if (!DailyLimit.getInstance().isAvailable()) {
                        UnityCallOld.toast("please try later!");
                    }
                } else {
                    if (evaluate_Delays == 0) {
                        if (!AdGate.getInstance().isOpen()) {
                        }
                    }

                }
            }
        };
    }

    /**
     * exit dialog
     *
     * @param msg
     */
    public static void showExitDialog(final Activity activity, String msg) {
        // Remembered so closeApp has an activity to finish; closeApp does nothing until this
        // method has run at least once.
        unityActivity = activity;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    StatsReporter.onExit();
                    // nextInt(1000) yields 0–999, so the pause is 1000–1999 ms; if onExit throws,
                    // the pause is skipped but the app still closes.
                    int timeSec = new Random().nextInt(1000) + 1000;
                    Thread.sleep(timeSec);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.finish();
                // Finishing the activity alone would leave the process alive, so the whole process
                // is ended as well.
                System.exit(0);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // Only show() is posted to the UI thread, so this method can be called from the Unity
        // thread while the builder is prepared on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                builder.show();
            }
        });
    }


    private static String MoreGame(final Activity activity, String link) {
        // Opens the link with whatever app handles ACTION_VIEW; if none does, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return "";
    }

    public static void toast(final String msg) {
        AdManager.showToast(msg);
    }

    public static void showAlertDialog(final String msg) {
        // Uses AdManager's current activity rather than a parameter, and shows the message as the
        // only item of a list dialog; tapping that item closes it.
        final Activity activity = AdManager.getActivity();

        activity.runOnUiThread(new Runnable() {
            public void run() {

                ArrayList<String> strList = new ArrayList<String>();
                strList.add(msg);

                final ListDialog listDialog = new ListDialog();
                listDialog.show(AdManager.getActivity(), strList);
                listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        listDialog.dismiss();
                    }
                });
            }
        });

    }

    public static void setVip() {
        isVip = true;
    }

    public static void linkTo(final Activity activity, final String html) {
        MoreGame(activity, html);
    }

    public static void closeApp() {
        // Posted to the main looper, so it may be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unityActivity != null) {
                    unityActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    public static void showIcon(Context context, int x, int y, int width, int height, boolean isClick) {
        FloatIcon.show(context, x, y, width, height, isClick);
    }

    public static void hiddenIcon() {
        FloatIcon.hide();
    }

    public static void startGameLevels(int chapterID, int levelID) {
    }

    ;

    public static void endGameLevels(int chapterID, int levelID) {
    }

    ;

    public static void quitGameLevels(int chapterID, int levelID) {
    }

    ;

    public static void buyGoods(String goodsName, int goodsNum, String goodsPrice) {
    }

    ;

    public static void gameRelive() {
    }

    ;

    public static void consumeGoods(String goodsName, int goodsNum, String goodsPrice) {
    }

    ;

    public static void playLevelTime(int chapterID, int levelID, int time) {
    }

    ;

    public static void roleChange() {
    }

    ;

    public static void homePage() {
    }

    ;

    public static void startGameLevels(int chapterID, int levelID, String levelType) {
    }

    ;

    public static void showVideoIcon(final String icon,final String url,final int x,final int y,final int width,final int height,final boolean isClick) {
        AdLog.debug("showVideoIcon");
        // The activity is checked here but fetched again inside the runnable, when the UI thread
        // actually runs it.
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).show(icon,url, x, y, width, height, isClick);
                }
            });
        }
    }

    public static void showVideoIcon2(final String icon,final String url,final int x,final int y,final int width,final int height,final boolean isClick) {
        AdLog.debug("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same as showVideoIcon, but calls showDouble; it logs under the same
                    // "showVideoIcon" tag.
                    VideoIconManager.getInstance(AdManager.getActivity()).showDouble(icon,url, x, y, width, height, isClick);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, not the UI thread, and returns false while AdManager has no
     * activity.
     */
    public static boolean checkVideoIconClick(float x, float y) {
        AdLog.debug("点击区域:[" + x + "," + y + "]");
        if (AdManager.getActivity() != null) {
            return VideoIconManager.getInstance(AdManager.getActivity()).isClicked(x, y);
        }
        return false;
    }

    public static boolean checkVideoIconClickDouble(float x, float y) {
        AdLog.debug("点击区域:[" + x + "," + y + "]");
        if (AdManager.getActivity() != null) {
            // Hit-tests against the double icon placed by showVideoIcon2.
            return VideoIconManager.getInstance(AdManager.getActivity()).isClickedDouble(x, y);
        }
        return false;
    }

    public static void hiddenVideoIcon() {
        AdLog.debug("hiddenVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).hide();
                }
            });
        }
    }

    public static boolean checkVideoIsReadyToPlay() {
        // Readiness comes from the config holder, not from AdManager.
        return AdConfigHolder.getInstance().isVideoReady();
    }


    /**
     * All constructors are private, so only code inside this class can create an instance.
     */
    private UnityCallOld() {
    }

    private UnityCallOld(Context context) {
    }

    private UnityCallOld(String number) {
    }
/**
 * Behaves like closeBannerAd(Activity); the extra strings do not change what it does.
 */
public static void closeBannerAd(final Activity activity,String ignored) {
	AdLog.info("closeBannerAd");
	AdManager.closeBanner();
}

public static void closeBannerAd(final Activity activity,String ignored1,String ignored2) {
	AdLog.info("closeBannerAd");
	AdManager.closeBanner();
}public static void closeBannerAd(final Activity activity,String ignored1,String ignored2,String ignored3) {
	AdLog.info("closeBannerAd");
	AdManager.closeBanner();
}
/**
 * Unlike init(Activity), there is no isInit guard, config loading, start event or tracker setup,
 * so each call runs AdLog, AdManager and StatsReporter initialisation again.
 */
public static void init(final Activity activity,String ignored) {
	try {
		AdLog.init(activity);
		AdLog.info("init");
		AdManager.init(activity);
		StatsReporter.onStart(activity);
	} catch (Exception e) {
		AdLog.error(e);
	}
}public static void init(final Activity activity,String ignored1,String ignored2) {
	try {
		AdLog.init(activity);
		AdLog.info("init");
		AdManager.init(activity);
		StatsReporter.onStart(activity);
	} catch (Exception e) {
		AdLog.error(e);
	}
}public static void init(final Activity activity,String ignored1,String ignored2,String ignored3) {
	try {
		AdLog.init(activity);
		AdLog.info("init");
		AdManager.init(activity);
		StatsReporter.onStart(activity);
	} catch (Exception e) {
		AdLog.error(e);
	}
}
	/**
	 * These overloads skip the two-second flag and the UI-thread post, so they show at once on the
	 * caller's thread and pass callback as it currently stands.
	 */
	public static void showAd(final Activity activity, final String adid,String ignored) {
AdLog.info("showAd() ---> " + adid);
AdManager.showAd(Integer.parseInt(adid),callback);
}
public static void showAd(final Activity activity, final String adid,String ignored1,String ignored2) {
AdLog.info("showAd() ---> " + adid);
AdManager.showAd(Integer.parseInt(adid),callback);
}
public static void showAd(final Activity activity, final String adid,int ignored) {
AdLog.info("showAd() ---> " + adid);
AdManager.showAd(Integer.parseInt(adid),callback);
}
	/**
	 * Its body is empty, so neither handleName nor callback changes.
	 */
	public static void setHandleName(final Activity activity, final String handleName,String ignored) {
}
public static void setHandleName(final Activity activity, final String handleName,String ignored1,int ignored2) {
}


/**
 * Same as toast(String); the extra arguments do not affect the message.
 */
public static void toast(final String msg,String ignored) {
AdManager.showToast(msg);
}public static void toast(final String msg,String ignored1,int ignored2) {
AdManager.showToast(msg);
}public static void toast(final String msg,String ignored1,String ignored2) {
AdManager.showToast(msg);
}

    public void UnityCallAugOldSkip() {
        // Prints "test" sixty times on one line with no trailing newline.
        for (int i = 0; i < 60; i++) {
            System.out.print("test");
        }
    }

    public void UnityCallAugOldError() {
        System.out.println(20);
    }

    public void UnityCallAugOldTest() {
        System.out.println("Hello world!");
    }

}
