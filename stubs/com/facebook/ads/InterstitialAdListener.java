/*
 * Stand-in for the ad service (not served by any registry here): no ad ever loads. Every load
 * answers "no fill" through its listener, posted to the main thread, and the views show nothing.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
