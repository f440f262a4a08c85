package com.lorrino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.api.control.AdConfigHolder;
import com.ads.sdk.core.mediation.channel.AdScheduler;
import com.ads.sdk.core.mediation.config.AdItem;
import com.ads.sdk.core.mediation.config.AdType;
import com.facebook.internal.FacebookInitProvider;
import com.stubserver.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part of a run (what a real app and its manifest give), and waits on the SDK. */
public class GameHost {

    private static boolean serving = false;
    private static Activity game = null;

    /** The stand-in server, INTERNET, Facebook's init provider and a game activity. */
    public static Activity start(boolean serve) throws Exception {
        if (serve && !serving) {
            StubServer.start();
            serving = true;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The game of this JVM: the SDK inited on it with the stand-in configuration, the Unity
     * handle "AdHandler", its channels started. Later tests of a class get the same one.
     */
    public static Activity game() throws Exception {
        if (game == null) {
            game = start(true);
            UnityCallOld.init(game);
            UnityCallOld.setHandleName(game, "AdHandler");
            await(() -> AdConfigHolder.getInstance().getConfig(1) != null);
        }
        return game;
    }

    /** Hands a configuration of its own to AdScheduler, as AdConfigLoader does. */
    public static void schedule(String config) throws JSONException {
        AdConfigHolder.getInstance().load(new JSONObject(config));
        for (Map.Entry<AdType.Kind, AdType> type : AdConfigHolder.getInstance().getAdTypes().entrySet()) {
            for (AdItem item : type.getValue().getSteps()) {
                AdScheduler.addChannel(type.getKey(), item.getChannel());
            }
        }
        AdScheduler.loadAd();
    }

    /** Runs the main looper for ms of its clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, 100 ms of its clock each 25 ms, until cond holds (10 s at most). */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(25);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** The bodies that the stand-in server recorded on the path. */
    public static List<String> posts(String url) {
        String path = url.replaceFirst("^http://[^/]+", "") + " ";
        List<String> bodies = new ArrayList<String>();
        for (String post : StubServer.posts) {
            if (post.startsWith(path)) bodies.add(post.substring(path.length()));
        }
        return bodies;
    }

    /** The messages logged under the tag at the level. */
    public static List<String> logs(String tag, int level) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == level) messages.add(item.msg);
        }
        return messages;
    }

    /** The channels that AdScheduler began, in order. */
    public static List<String> begun() {
        List<String> channels = new ArrayList<String>();
        for (String msg : logs(AdLog.TAG, Log.INFO)) {
            if (msg.startsWith("Begin : ")) channels.add(msg.substring(8));
        }
        return channels;
    }
}
