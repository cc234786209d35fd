/*
 * Small working replacement for the crop view library (not served by any registry here): shows an
 * image with the largest centred frame of the chosen ratio and crops the image's own pixels under it.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
