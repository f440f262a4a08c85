package com.ads.sdk.core.mediation.channel;

import com.adnetworks.AdNetwork;
import com.ads.sdk.base.core.listener.impl.AdResultListener;
import com.ads.sdk.base.core.model.AdRequest;
import com.ads.sdk.core.mediation.config.AdType;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One ad channel: loads and shows its network's ads of each kind and reports every end of a
 * load and every show to the one AdResultListener.
 */
public abstract class PlatformManager {

    /** The manager showing a banner, null when none is shown. */
    public static PlatformManager activeBanner = null;

    /** True once the channel's network has answered its init. */
    public boolean initialized = false;

    protected AdResultListener listener = null;

    private final AdChannel channel;
    private final HashSet<AdType.Kind> loaded = new HashSet<AdType.Kind>();
    private final HashSet<AdType.Kind> loading = new HashSet<AdType.Kind>();
    private final HashMap<AdType.Kind, Integer> failures = new HashMap<AdType.Kind, Integer>();

    protected PlatformManager(AdChannel channel) {
        this.channel = channel;
    }

    public AdChannel getChannel() {
        return channel;
    }

    public void init(AdResultListener listener) {
        this.listener = listener;
        AdNetwork.init(channel.GetName(), new AdNetwork.Callback() {
            @Override
            public void onEvent(String event) {
                initialized = true;
            }
        });
    }

    public void initInterstitial() {
        load(AdType.Kind.AD);
    }

    public void initVideo() {
        load(AdType.Kind.Video);
    }

    public void initBanner() {
        load(AdType.Kind.Banner);
    }

    /** Loads an ad of the kind; a cancelled load ends as not loaded. */
    public void load(final AdType.Kind kind) {
        loading.add(kind);
        AdNetwork.load(channel.GetName(), kind.name(), new AdNetwork.Callback() {
            @Override
            public void onEvent(String event) {
                if (loading.remove(kind) && "loaded".equals(event)) {
                    loaded.add(kind);
                }
                listener.onLoaded(PlatformManager.this, kind, hasAd(kind));
            }
        });
    }

    public void cancelLoad(AdType.Kind kind) {
        loading.remove(kind);
    }

    public boolean hasAd(AdType.Kind kind) {
        return loaded.contains(kind);
    }

    /** Three failed shows of the kind in a row. */
    public boolean isFailedTooOften(AdType.Kind kind) {
        return failures(kind) >= 3;
    }

    /** A failed show counts one more, a shown one starts the count again. */
    public void countShow(AdType.Kind kind, boolean failed) {
        failures.put(kind, failed ? failures(kind) + 1 : 0);
    }

    private int failures(AdType.Kind kind) {
        return failures.containsKey(kind) ? failures.get(kind) : 0;
    }

    public void show(final AdRequest request) {
        loaded.remove(request.adType);
        AdNetwork.show(channel.GetName(), request.adType.name(), new AdNetwork.Callback() {
            @Override
            public void onEvent(String event) {
                if ("shown".equals(event)) {
                    if (request.adType == AdType.Kind.Banner) activeBanner = PlatformManager.this;
                    listener.onShown(PlatformManager.this, request);
                } else if ("completed".equals(event)) {
                    listener.onClosed(PlatformManager.this, request);
                } else {
                    listener.onFailed(PlatformManager.this, request);
                }
            }
        });
    }

    /** Closes the banner that this manager shows and loads the next one. */
    public void close() {
        if (activeBanner == this) {
            activeBanner = null;
            load(AdType.Kind.Banner);
        }
    }
}
