/*
 * Lists the device's image folders with the number of images in each, in a RecyclerView. When the
 * view is created, Init reads a stored sort code and runs one of four loaders. Each loader queries
 * image file paths from the media store and keeps existing .jpg, .png and .jpeg files. It reduces
 * each path to its parent folder, counts images per folder, and refills the static user_list in
 * the chosen order before setRcycle attaches a new adapter. onResume uses a stored flag to detach
 * and reattach the fragment, which rebuilds the view and reloads the list.
 */
package photo.video.gallery.editor.FragVideo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import photo.video.gallery.editor.ACUi.Adpter.MainImageAdapter;
import photo.video.gallery.editor.ACUi.Model.MainVideoModel;
import photo.video.gallery.editor.APiC.Constant;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.Adapter.FBNativeAdAdapter300;
import photo.video.gallery.editor.R;

public class MainImageActivity extends Fragment {
    /**
     * Static, so one list is shared by every instance of this fragment and by the static
     * printMapD; each loader clears and refills it, and the adapter displays it.
     */
    public static ArrayList<MainVideoModel> user_list = new ArrayList<MainVideoModel>();
    /**
     * Selection list handed to the adapter; nothing in this class adds to it.
     */
    ArrayList<MainVideoModel> multiselect_list = new ArrayList<MainVideoModel>();
    private static final String TAG = "MainImageActivity";
    RecyclerView recyclerView;
    MainImageAdapter mainImageAdapter;
    LinearLayout ll_setting, ll_order;
    FloatingActionButton fab;
    /**
     * Set by Init; the by-date and by-name loaders read it again to choose direction, so Init must
     * set it before they run.
     */
    String sortOrder;
    /**
     * Only the file path column is fetched, since grouping by folder needs nothing else.
     */
    String[] projVideo = new String[]{MediaStore.Images.Media.DATA};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_video, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Init fills user_list and attaches the adapter, so recyclerView must already be looked up
        // above.
        Init();
        return view;
    }

    // Picks the listing mode from the code saved in preferences
    private void Init() {
        // With no stored code the default "10001" selects the largest-count-first listing.
        sortOrder = Utils.getPref(getActivity(), Constant.FRIST_TIME_VIDEO, "10001");
        System.out.println("Defalutmedia....................................." + sortOrder);

        // A stored code that matches no branch runs no loader, so setRcycle is not called and no
        // adapter is attached.
        if (sortOrder.equals("10010")) {
            loadFoldersByCountAsc();
        } else if (sortOrder.equals("10001")) {
            loadFoldersByCountDesc();
        } else if (sortOrder.equals("00110") || sortOrder.equals("00101")) {
            loadFoldersByName();
        } else if (sortOrder.equals("01010") || sortOrder.equals("01001")) {

            loadFoldersByDate();
        }
    }

    private void loadFoldersByCountAsc() {
        ContentResolver cr = getActivity().getContentResolver();
        // This name order does not decide the final order; sortByValue below reorders folders by
        // count.
        String order = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                + " DESC";
        Cursor mCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projVideo, null, null, order);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.clear();

        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                imageList.add(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

            } while (mCursor.moveToNext());
        }

        if (mCursor != null) {
            mCursor.close();
        }
        System.out.print("----VideoList" + imageList);

        Log.e("XXXX--VideoList", "VideoList" + imageList);

        ArrayList<String> imageFolderPaths = new ArrayList<>();
        imageFolderPaths.clear();
        for (int i = 0; i < imageList.size(); i++) {
            File f = new File(imageList.get(i));
            // Paths whose file no longer exists are skipped, so they add to no folder's count.
            if (f.exists()) {

                String path = f.getAbsolutePath();

                // Suffix matching is case-sensitive, so a name ending in ".JPG" is not counted.
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    // Strip the file name, keeping the folder path
                    String lastword = path.substring(path.lastIndexOf("/") + 1);
                    // For example "/sdcard/Pics/a.jpg" gives lastword "a.jpg" and path
                    // "/sdcard/Pics".
                    path = path.replace("/" + lastword, "");
                    imageFolderPaths.add(path);
                }
            }
        }


        Map<String, Integer> hm1 = new HashMap<String, Integer>();
        hm1.clear();

        // Count the images in each folder
        for (String temp : new HashSet<String>(imageFolderPaths)) {
            // The HashSet visits each folder once, and frequency counts its entries in the full
            // list; ["/A", "/B", "/A"] gives /A 2 and /B 1.
            System.out.println(temp + ": " + Collections.frequency(imageFolderPaths, temp));
            String frequncy = "" + Collections.frequency(imageFolderPaths, temp);
            hm1.put(temp, Integer.parseInt(frequncy));
            Debug.e(TAG, "KEY--" + temp + "---path--->" + frequncy);
        }
        // The result is ascending by count, so /A 2, /B 1 comes out as /B then /A.
        Map<String, Integer> hm = sortByValue(hm1);
        // Cleared after sorting and before printMapD appends, so the list holds only this load's
        // folders.
        user_list.clear();
        printMapD(hm);
        setRcycle();
    }

    /**
     * Returns a new LinkedHashMap ordered by ascending value and leaves the input unchanged.
     * Collections.sort is stable, so folders with equal counts keep the order of the input map's
     * entry set.
     */
    private static Map<String, Integer> sortByValue(Map<String, Integer> unsortMap) {

        // 1. Convert Map to List of Map
        List<Map.Entry<String, Integer>> list =
                new LinkedList<Map.Entry<String, Integer>>(unsortMap.entrySet());

        // 2. Sort list with Collections.sort(), provide a custom Comparator
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // 3. Loop the sorted list and put it into a new insertion order Map LinkedHashMap
        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Appends one model per entry in the map's iteration order, with the count as the first
     * constructor argument and the folder as the second. It does not clear user_list, so callers
     * clear it first.
     */
    public static <K, V> void printMapD(Map<K, V> map) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            System.out.println("Key : " + entry.getKey()
                    + " Value : " + entry.getValue());
            MainVideoModel item = new MainVideoModel(entry.getValue() + "", entry.getKey() + "");
            user_list.add(item);
        }
    }

    private void loadFoldersByDate() {
        String order;
        // "01010" orders by modification time oldest first; "01001", the only other code routed
        // here, orders newest first.
        if (sortOrder.equals("01010")) {
            order = MediaStore.Images.Media.DATE_MODIFIED;
        } else
            order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";


        ContentResolver cr = getActivity().getContentResolver();
        Cursor mCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projVideo, null, null, order);
        ArrayList<String> imageList = new ArrayList<>();

        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                imageList.add(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

            } while (mCursor.moveToNext());
        }

        if (mCursor != null) {
            mCursor.close();
        }


        System.out.print("----VideoList" + imageList);

        Log.e("XXXX--VideoList", "VideoList" + imageList);
        ArrayList<String> imageFolderPaths = new ArrayList<>();
        imageFolderPaths.clear();

        for (int i = 0; i < imageList.size(); i++) {
            File f = new File(imageList.get(i));
            if (f.exists()) {

                String path = f.getAbsolutePath();

                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    String lastword = path.substring(path.lastIndexOf("/") + 1);
                    path = path.replace("/" + lastword, "");
                    imageFolderPaths.add(path);
                }
            }
        }

        // LinkedHashSet drops repeats but keeps each folder where its first image appears in date
        // order. Rows in folders A, B, A give A (count 2) then B.
        Set<String> uniqueFolders = new LinkedHashSet<String>(imageFolderPaths);
        // Cleared just before refilling, so earlier loads leave no entries behind.
        user_list.clear();
        for (String temp : uniqueFolders) {
            System.out.println(temp + ": " + Collections.frequency(imageFolderPaths, temp));
            String frequncy = "" + Collections.frequency(imageFolderPaths, temp);

            Debug.e(TAG, "KEY--" + temp + "---path--->" + frequncy);


            MainVideoModel item = new MainVideoModel(frequncy, temp + "");
            user_list.add(item);

        }

        setRcycle();
    }

    private void loadFoldersByCountDesc() {
        ContentResolver cr = getActivity().getContentResolver();
        String order = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                + " DESC";
        Cursor mCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projVideo, null, null, order);

        ArrayList<String> imageList = new ArrayList<String>();
        imageList.clear();

        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        if (mCursor != null) {
            mCursor.close();
        }
        // Rows are read unsorted, because the TreeMap below decides the final order.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

            // The cursor starts before the first row, so moveToNext visits every row, and an empty
            // result adds nothing.
            while (cursor.moveToNext()) {
                imageList.add(cursor.getString(column_index_data));
            }
            cursor.close();
        }


        ArrayList<String> imageFolderPaths = new ArrayList<>();
        imageFolderPaths.clear();
        for (int i = 0; i < imageList.size(); i++) {
            File f = new File(imageList.get(i));
            if (f.exists()) {

                String path = f.getAbsolutePath();

                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    String lastword = path.substring(path.lastIndexOf("/") + 1);
                    path = path.replace("/" + lastword, "");
                    imageFolderPaths.add(path);
                }
            }
        }


        // This map is keyed by folder path with the image count as the value, so folders with
        // equal counts all stay.
        final Map<String, Integer> hm1 = new HashMap<String, Integer>();
        hm1.clear();

        // Map each folder to its image count
        for (String temp : new HashSet<String>(imageFolderPaths)) {
            System.out.println(temp + ": " + Collections.frequency(imageFolderPaths, temp));
            String frequncy = "" + Collections.frequency(imageFolderPaths, temp);
            hm1.put(temp, Integer.parseInt(frequncy));
            Debug.e(TAG, "KEY--" + temp + "---path--->" + frequncy);
        }
        // Sort by count, largest first
        System.out.println("\nSorted Map......By Key");
        // The reversed comparator makes the TreeMap iterate from the largest count down, e.g.
        // counts 3, 12, 7 come out as 12, 7, 3; equal counts go by folder.
        Map<String, Integer> hm = new TreeMap<String, Integer>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Every key compared must be in hm1; a missing key makes get return null, and
                // calling compareTo on it throws a NullPointerException.
                int byCount = hm1.get(o2).compareTo(hm1.get(o1));
                // Returning 0 for equal counts would make the TreeMap treat two folders as one key
                // and drop one, so ties fall back to the folder path.
                return byCount != 0 ? byCount : o1.compareTo(o2);
            }
        });
        hm.clear();
        // putAll must come after hm1 is filled, because the comparator reads counts from hm1 as
        // entries are inserted.
        hm.putAll(hm1);

        user_list.clear();
        // printMapD walks the TreeMap in comparator order, so user_list ends up largest count
        // first.
        printMapD(hm);
        setRcycle();

    }

    private void loadFoldersByName() {
        String order;
        if (sortOrder.equals("00110")) {
            // "00110" is ascending by file name and "00101" descending, though the path sort below
            // replaces this row order.
            order = MediaStore.Images.Media.DISPLAY_NAME;
        } else
            order = MediaStore.Images.Media.DISPLAY_NAME + " DESC";


        ContentResolver cr = getActivity().getContentResolver();
        Cursor mCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projVideo, null, null, order);
        ArrayList<String> imageList = new ArrayList<>();

        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                imageList.add(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

            } while (mCursor.moveToNext());
        }

        if (mCursor != null) {
            mCursor.close();
        }


        System.out.print("----VideoList" + imageList);

        Log.e("XXXX--VideoList", "VideoList" + imageList);
        ArrayList<String> imageFolderPaths = new ArrayList<>();
        imageFolderPaths.clear();

        for (int i = 0; i < imageList.size(); i++) {
            File f = new File(imageList.get(i));
            if (f.exists()) {

                String path = f.getAbsolutePath();

                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    // Reduces the image path to its parent folder, as the other loaders do.
                    path = path.replace("/" + path.substring(path.lastIndexOf("/") + 1), "");
                    imageFolderPaths.add(path);
                }
            }
        }

        // Sorts the full folder path strings, so the final order is by folder path, not by file
        // name. String order is by char value, so "/sdcard/Zed" sorts before "/sdcard/apps".
        if (sortOrder.equals("00110")) {
            Collections.sort(imageFolderPaths);
        } else {
            Collections.sort(imageFolderPaths, Collections.reverseOrder());
        }

        // The paths are already sorted, so the set only removes duplicates and keeps that order,
        // while frequency still counts every entry.
        Set<String> uniqueFolders = new LinkedHashSet<String>(imageFolderPaths);
        user_list.clear();
        for (String temp : uniqueFolders) {
            System.out.println(temp + ": " + Collections.frequency(imageFolderPaths, temp));
            String frequncy = "" + Collections.frequency(imageFolderPaths, temp);

            Debug.e(TAG, "KEY--" + temp + "---path--->" + frequncy);


            MainVideoModel item = new MainVideoModel(frequncy, temp + "");
            user_list.add(item);

        }

        setRcycle();
    }

    public static <K, V> void printMap(Map<K, V> map) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            System.out.println("Key @@@@@: " + entry.getKey()
                    + " Value : " + entry.getValue());
            MainVideoModel item = new MainVideoModel(entry.getKey() + "", entry.getValue() + "");
            user_list.add(item);
        }
    }

    private void setRcycle() {

        // A new adapter is built on each load, holding the shared user_list and multiselect_list.
        mainImageAdapter = new MainImageAdapter(getActivity(), user_list, multiselect_list);


        // The folder adapter is wrapped in a native-ad adapter built from the fb_native string
        // resource. The wrapper, not mainImageAdapter, is what the recycler view receives.
        FBNativeAdAdapter300 fbNativeAdAdapter = FBNativeAdAdapter300.Builder.with(getString(R.string.fb_native), mainImageAdapter)
                .build();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(fbNativeAdAdapter);
    }

    /**
     * Needs setRcycle to have run first, because mainImageAdapter is only created there. It points
     * the adapter at this fragment's lists and redraws every row.
     */
    public void refreshAdapter() {
        mainImageAdapter.selected_usersList = multiselect_list;
        mainImageAdapter.usersList = user_list;
        mainImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Only becoming visible writes the preference; hiding the tab leaves the stored value
        // unchanged.
        if (visible) {
            Debug.e(TAG, "----TAB IMAGE setUserVisibleHint");
            Utils.setPref(getActivity(), Constant.REFRESH_FRAGMENT, "IMAGE");
        }
    }

    private void refresh() {
        // Detaching and reattaching destroys and recreates the view, so onCreateView runs again
        // and Init reloads the folders using the current stored sort code.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.e(TAG, "MAINIMAGEACTIVITY::" + "onResume");
        // When no value is stored yet the flag reads 1, so a refresh happens.
        if (Utils.getPref(getActivity(), Constant.FLAG_REFRESH_WHOLE, 1) == 1) {
            // The flag is cleared before refreshing because the reattached fragment resumes again.
            // With the flag still at 1, every resume would start another refresh.
            Utils.setPref(getActivity(), Constant.FLAG_REFRESH_WHOLE, 0);
            refresh();
        }
    }
}
