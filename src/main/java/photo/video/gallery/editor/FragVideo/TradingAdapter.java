/*
 * Adapts a list of ModelVideo items to a RecyclerView in which each non-null entry shows a video
 * thumbnail loaded with Picasso and opens VDA on tap, and each null entry shows a progress row.
 * getItemViewType maps an entry to 1 or 0, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only type 1 rows.
 */
package photo.video.gallery.editor.FragVideo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import photo.video.gallery.editor.NEW.ModelVideo;
import photo.video.gallery.editor.NEW.VDA;
import photo.video.gallery.editor.R;

public class TradingAdapter extends RecyclerView.Adapter<TradingAdapter.MainViewHolder> {

    private ArrayList<ModelVideo> modelVideoLists;
    private Context mContext;

    /**
     * Keeps the caller's list itself, so rows change by editing that list and notifying the
     * adapter.
     */
    public TradingAdapter(Context context, ArrayList<ModelVideo> modelVideoList) {
        this.mContext = context;
        this.modelVideoLists = modelVideoList;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Progress rows, type 0, have nothing to bind.
        int viewType = holder.getItemViewType();
        switch (viewType) {


            case 1:
                final ModelVideo modelVideo = modelVideoLists.get(position);
                final ItemViewHeader itemViewHeader = (ItemViewHeader) holder;
                Picasso.get()
                        .load(modelVideo.getThumbImage())
                        .into(itemViewHeader.imgThumbVideo);
                itemViewHeader.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("layoutItemClicked..............................." + modelVideo.getVideoID());
                        Intent intent = new Intent(mContext, VDA.class);
                        // The whole ModelVideo is passed under the "video_id" key, so ModelVideo
                        // must be Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra("video_id", modelVideo);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading placeholder at that position.
        return modelVideoLists.get(position) != null ? 1 : 0;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false));
            case 1:
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_trading, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }


    public class ItemViewHeader extends MainViewHolder {
        private final int mWidth;
        private final int mHeight;
        ImageView imgThumbVideo;
        LinearLayout layoutItemClicked;

        public ItemViewHeader(View itemView) {
            super(itemView);
            imgThumbVideo = (ImageView) itemView.findViewById(R.id.imgThumbVideo);
            layoutItemClicked = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);

            // Sizes come from the whole display, not the parent, so each row is as wide as the
            // screen.
            final int displayWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            final int displayHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            final int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            final int height = ((displayHeight - (2 * padding)) / 2);


            mHeight = height;
            mWidth = displayWidth;
            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);


            // Moves the row height a third of the way toward the width: with a 1920 by 1080
            // display and padding 16, mHeight is (1920 - 32) / 2 = 944 and itemHeight is 944 -
            // (944 - 1080) / 3 = 944 + 45 = 989, since integer division truncates toward zero.
            final int itemHeight = mHeight - ((mHeight - mWidth) / 3);

            final ViewGroup.LayoutParams layoutParams = layoutItemClicked.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = mWidth;
            layoutItemClicked.setLayoutParams(layoutParams);
        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;


        public ProgressViewHolder(View photoItemView) {
            super(photoItemView);
            progressBar = (ProgressBar) photoItemView.findViewById(R.id.progressBar);
        }


    }

    /**
     * Common base so onCreateViewHolder can return either holder under the adapter's one generic
     * type.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);

        }


    }
}
