package com.adnetworks;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

/**
 * Stand-in for the ad networks' SDKs (AdMob, Audience Network, Unity Ads, Vungle, Mintegral),
 * which are not here. It inits, loads and shows an ad of a kind for a network by name, and
 * answers each call on the main looper. Loads and shows fail only for a network that a test's own
 * call to setFailing named.
 */
public class AdNetwork {

    public interface Callback {
        /** "initialized"; "loaded" or "failed"; "shown", then "completed", or "failed". */
        void onEvent(String event);
    }

    private static final HashSet<String> failing = new HashSet<String>();
    private static final HashSet<String> loaded = new HashSet<String>();

    public static void setFailing(String network, boolean fail) {
        if (fail) failing.add(network); else failing.remove(network);
    }

    public static void init(String network, Callback callback) {
        answer(callback, "initialized");
    }

    public static void load(String network, String kind, Callback callback) {
        boolean ok = !failing.contains(network);
        if (ok) loaded.add(network + "/" + kind);
        answer(callback, ok ? "loaded" : "failed");
    }

    /** Shows the loaded ad; a banner stays shown, the other kinds complete. */
    public static void show(String network, String kind, Callback callback) {
        if (failing.contains(network) || !loaded.remove(network + "/" + kind)) {
            answer(callback, "failed");
        } else {
            answer(callback, "shown");
            if (!"Banner".equals(kind)) answer(callback, "completed");
        }
    }

    private static void answer(final Callback callback, final String event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(event);
            }
        });
    }
}
