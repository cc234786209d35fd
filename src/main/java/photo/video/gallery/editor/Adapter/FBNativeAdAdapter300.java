/*
 * Wraps another RecyclerView adapter, forwarding its rows, view types, holders and change notices
 * unchanged at the same positions. When it is attached to a RecyclerView, loadAd asks the ads SDK
 * for an ad; on success showAd stores the view and inserts it as an extra last row. Subclasses
 * change only loadAd and call showAd with their own view.
 */
package photo.video.gallery.editor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import photo.video.gallery.editor.APiC.Debug;

/**
 * Shows every row of the adapter it wraps and follows its changes. Once attached it asks for
 * native ads; only when they load is one ad row added after the wrapped rows.
 */
public class FBNativeAdAdapter300 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type of the ad row; the wrapped adapter must not return this value, or its rows
     * would be built as ad holders.
     */
    private static final int TYPE_AD = -300;
    protected final String TAG = getClass().getSimpleName();
    protected final String placementId;
    private final RecyclerView.Adapter adapter;
    /**
     * Stays null until an ad loads; getItemCount and getItemViewType depend on it to decide
     * whether the extra row exists.
     */
    private View adView;

    protected FBNativeAdAdapter300(String placementId, RecyclerView.Adapter adapter) {
        this.placementId = placementId;
        this.adapter = adapter;
        // The wrapped rows come first, so their positions need no shifting when changes are passed
        // on.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public static class Builder {
        protected final String placementId;
        protected final RecyclerView.Adapter adapter;

        protected Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public FBNativeAdAdapter300 build() {
            return new FBNativeAdAdapter300(placementId, adapter);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The check stops a second request once an ad is shown.
        if (adView == null) {
            loadAd(recyclerView.getContext());
        }
    }

    protected void loadAd(final Context context) {
        // Asks for one ad for this placement.
        final NativeAdsManager manager = new NativeAdsManager(context, placementId, 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                showAd(new NativeAdScrollView(context, manager, NativeAdView.Type.HEIGHT_300));
            }

            @Override
            public void onAdError(AdError error) {
                Debug.e(TAG, "Fb Error" + error.getErrorMessage());
            }
        });
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    protected void showAd(View view) {
        adView = view;
        // The ad goes right after the wrapped rows; with 5 wrapped rows it lands at position 5 and
        // the count becomes 6.
        notifyItemInserted(adapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (adView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the wrapped rows is the ad row.
        return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the single ad view.
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad row needs no binding; its view already holds the ad.
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }
}
