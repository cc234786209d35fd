/*
 * Stand-in for the ad service (not served by any registry here): no ad ever loads. Every load
 * answers "no fill" through its listener, posted to the main thread, and the views show nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
