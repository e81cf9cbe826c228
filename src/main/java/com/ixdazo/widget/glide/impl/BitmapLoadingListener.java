/*
 * Callback for a load that hands back a Bitmap on success, or reports failure with no result.
 */
package com.ixdazo.widget.glide.impl;

import android.graphics.Bitmap;

public interface BitmapLoadingListener {
    public void onSuccess(Bitmap bitmap);
    public void onError();
}
