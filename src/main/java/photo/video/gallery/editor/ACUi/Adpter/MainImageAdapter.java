/*
 * Shows one row per folder model with the folder's name, its stored count text and, as thumbnail,
 * the alphabetically first image file found in it. Each bind lists the folder on disk again, and
 * the same list is handed to ImageListPager when the row is tapped, so the pager opens exactly the
 * files the thumbnail was chosen from. bindFolder holds the text binding on its own so
 * MainVideoListAdapter can reuse it without the image work.
 */
package photo.video.gallery.editor.ACUi.Adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import photo.video.gallery.editor.ACUi.Model.MainVideoModel;
import photo.video.gallery.editor.ADUI.ImageListPager;
import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.R;

/**
 * One row per image folder: its first image, its name and how many images it holds. A tap opens
 * the folder's images in ImageListPager.
 */
public class MainImageAdapter extends RecyclerView.Adapter<MainImageAdapter.FolderHolder> {
    public ArrayList<MainVideoModel> usersList;
    public ArrayList<MainVideoModel> selected_usersList;
    protected Context mContext;

    public MainImageAdapter(Context context, ArrayList<MainVideoModel> usersList, ArrayList<MainVideoModel> selected_usersList) {
        this.mContext = context;
        this.usersList = usersList;
        this.selected_usersList = selected_usersList;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        MainVideoModel model = bindFolder(holder, position);
        // Kept final so the click listener below sends this same list; an empty folder gives an
        // empty list and no thumbnail load.
        final ArrayList<String> images = listImages(model.getFolderPath());
        if (!images.isEmpty()) {
            Glide.with(mContext).load(images.get(0)).into(holder.imgFolder);
        }
        // Saved copies are opened with tabtype 2, which offers Delete; every other folder with 1,
        // which offers Save.
        final int tabtype = new File(model.getFolderPath()).equals(new File(ChangeConstants.Dir_saved_path)) ? 2 : 1;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageListPager.class);
                intent.putStringArrayListExtra("imagepager", images);
                // Position 0 opens the pager on the first image of the sorted list, the same file
                // shown as the thumbnail.
                intent.putExtra("currentPos", 0);
                intent.putExtra("tabtype", tabtype);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Shared with MainVideoListAdapter; the name is the path's last segment, so
     * "/sdcard/DCIM/Camera" shows "Camera". getCount returns a String, so the text overload of
     * setText runs and it is never read as a resource id.
     */
    protected MainVideoModel bindFolder(FolderHolder holder, int position) {
        MainVideoModel model = usersList.get(position);
        holder.txtFolderName.setText(new File(model.getFolderPath()).getName());
        holder.txtFolderCount.setText(model.getCount());
        return model;
    }

    /**
     * The folder's .jpg, .png and .jpeg files, the same names the image list counts.
     */
    private static ArrayList<String> listImages(String folderPath) {
        ArrayList<String> images = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, which leaves the list
        // empty.
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            // File ordering is by path, so "a.png" comes before "b.jpg" and becomes the thumbnail.
            Arrays.sort(files);
            for (File file : files) {
                String path = file.getAbsolutePath();
                // The suffix test is case-sensitive, so "IMG.JPG" is skipped; isFile also skips a
                // directory named like "x.jpg".
                if (file.isFile() && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))) {
                    images.add(path);
                }
            }
        }
        return images;
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public ImageView imgFolder;
        public TextView txtFolderName, txtFolderCount;

        public FolderHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every rebind.
            imgFolder = (ImageView) itemView.findViewById(R.id.imgFolder);
            txtFolderName = (TextView) itemView.findViewById(R.id.txtFolderName);
            txtFolderCount = (TextView) itemView.findViewById(R.id.txtFolderCount);
        }
    }
}
