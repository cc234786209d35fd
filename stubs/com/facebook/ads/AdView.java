/*
 * Stand-in for the ad service (not served by any registry here): no ad ever loads. Every load
 * answers "no fill" through its listener, posted to the main thread, and the views show nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerNoFill(listener, this);
    }

    public void destroy() {
        listener = null;
    }
}
