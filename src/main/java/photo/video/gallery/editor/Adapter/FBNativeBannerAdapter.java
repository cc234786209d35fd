/*
 * Reuses FBNativeAdAdapter300's wrapping and row handling and only replaces how the ad is fetched:
 * a 50-high banner view that is handed to showAd once it has loaded. A failed load logs the error,
 * so the list stays exactly as long as the wrapped adapter.
 */
package photo.video.gallery.editor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import photo.video.gallery.editor.APiC.Debug;

/**
 * The same wrapping as FBNativeAdAdapter300, with a banner as its one ad row.
 */
public class FBNativeBannerAdapter extends FBNativeAdAdapter300 {

    /**
     * Private, so instances come only from this class's Builder.
     */
    private FBNativeBannerAdapter(String placementId, RecyclerView.Adapter adapter) {
        super(placementId, adapter);
    }

    public static class Builder extends FBNativeAdAdapter300.Builder {

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            super(placementId, adapter);
        }

        /**
         * This static with hides the parent's, so FBNativeBannerAdapter.Builder.with gives a
         * builder whose build returns the banner adapter.
         */
        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        @Override
        public FBNativeBannerAdapter build() {
            return new FBNativeBannerAdapter(placementId, adapter);
        }
    }

    @Override
    protected void loadAd(Context context) {
        // The view is built before loading; it becomes the ad row only from onAdLoaded.
        final AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e(TAG, "Fb Error" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showAd(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }
}
