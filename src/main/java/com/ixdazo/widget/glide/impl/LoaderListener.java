/*
 * Callback that reports only whether a load succeeded or failed, with no result.
 */
package com.ixdazo.widget.glide.impl;

public interface LoaderListener {
    public void onSuccess();
    public void onError();
}
