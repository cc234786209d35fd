/*
 * Lists video folders with the same rows and text binding as MainImageAdapter but without
 * thumbnails or tap handling.
 */
package photo.video.gallery.editor.Adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import photo.video.gallery.editor.ACUi.Adpter.MainImageAdapter;
import photo.video.gallery.editor.ACUi.Model.MainVideoModel;

/**
 * One row per video folder: its name and how many videos it holds.
 */
public class MainVideoListAdapter extends MainImageAdapter {

    public MainVideoListAdapter(Context context, ArrayList<MainVideoModel> usersList, ArrayList<MainVideoModel> selected_usersList) {
        super(context, usersList, selected_usersList);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        bindFolder(holder, position);
        // Only the text is bound and no click listener is set here, so a tap on a row opens
        // nothing.
        holder.imgFolder.setVisibility(View.GONE);
    }
}
