/*
 * Stand-in for the ad service (not served by any registry here): no ad ever loads. Every load
 * answers "no fill" through its listener, posted to the main thread, and the views show nothing.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static void answerNoFill(final AdListener listener, final Ad ad) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ad, NO_FILL);
                }
            });
        }
    }
}
