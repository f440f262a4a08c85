package com.ads.lib.core.sdk.base.selfad.callback;

/**
 * What SelfAdActOld tells of a self ad: closed, or clicked (with the MD5 of its id).
 */
public interface AdCallback {
    void onClose(String type);

    void report(String type, String md5);
}
