/*
 * Declares one no-argument hook that reports a successful ad event.
 */
package com.lorrino;

public interface HtmlCallback {
    public void onSuccess();
}
