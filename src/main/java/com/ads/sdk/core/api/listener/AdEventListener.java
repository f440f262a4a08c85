package com.ads.sdk.core.api.listener;

/**
 * Receives the result of one ad request; each method gets the value of the ad's kind.
 */
public interface AdEventListener {
    void onSuccess(int kind);

    void onFail(int kind);

    void onNoData(int kind);

    void onPlaying(int kind);

    void onLimit(int kind);
}
