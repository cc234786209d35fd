/*
 * Builds a list of the folders that hold videos in the device's external media store and shows it
 * in a RecyclerView with a video count for each folder. onCreateView inflates the layout and calls
 * Init, which reads a stored sort code and picks one of four loaders. Each loader reads the video
 * file paths and keeps files that exist and have one of five video extensions. It turns each path
 * into its parent folder, counts videos per folder, refills the static user_list and calls
 * setRcycle to attach a fresh adapter. onResume can force the view to be rebuilt with a detach and
 * attach, which runs this path again.
 */
package photo.video.gallery.editor.FragVideo;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import photo.video.gallery.editor.ACUi.Model.MainVideoModel;
import photo.video.gallery.editor.APiC.Constant;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.Adapter.FBNativeBannerAdapter;
import photo.video.gallery.editor.Adapter.MainVideoListAdapter;
import photo.video.gallery.editor.R;

public class MainVideoActivity extends Fragment {
    private static final String TAG = "MainVideoActivity";
    public static int flagad = 1;
    /**
     * Static, so every instance shares it; each loader clears it before refilling, and setRcycle
     * passes this same list to the adapter.
     */
    public static ArrayList<MainVideoModel> user_list = new ArrayList<>();
    /**
     * The five-character sort code read in Init; loadFoldersByDate and loadFoldersByName read it
     * again to choose ascending or descending order.
     */
    String sortOrder;
    ArrayList<MainVideoModel> multiselect_list = new ArrayList<>();
    MainVideoListAdapter mainVideoAdapter;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    /**
     * Only the file path column is read from the media store; every folder and count below comes
     * from these paths.
     */
    String[] projVideo = {MediaStore.Video.Media.DATA};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.main_video, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        Init();
        ShowBannerGoogle(rootView);
        return rootView;
    }

    /**
     * Falls back to "10001" when nothing is stored, which selects the descending count view. A
     * code outside the six tested here loads nothing, so user_list keeps its old contents and the
     * newly inflated recycler view gets no adapter.
     */
    private void Init() {
        sortOrder = Utils.getPref(getActivity(), Constant.FRIST_TIME_VIDEO, "10001");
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


    /**
     * Lists folders from fewest to most videos. The TITLE order of the query has no effect, since
     * counts pass through a HashMap and are then sorted by value only; folders with equal counts
     * keep the HashMap's iteration order, because Collections.sort is stable.
     */
    private void loadFoldersByCountAsc() {
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projVideo, null, null,
                MediaStore.Video.Media.TITLE + " DESC");
        ArrayList list = new ArrayList();
        list.clear();
        if (cur != null) {
            // moveToFirst is false on an empty result, so no paths are read and the list stays
            // empty; a null cursor is skipped the same way.
            if (cur.moveToFirst()) {
                do {
                    String data = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    list.add(data);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        System.out.print("----VideoList" + list);
        Log.e("XXXX--VideoList", "VideoList" + list);

        ArrayList setOfAllFolderPaths = new ArrayList();
        setOfAllFolderPaths.clear();
        for (int i = 0; i < list.size(); i++) {
            File imageFile = new File((String) list.get(i));
            // Rows whose file no longer exists on disk are dropped, as are files without one of
            // the five extensions below, matched case-sensitively.
            if (imageFile.exists()) {
                String path = imageFile.getAbsolutePath();
                if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mkv") || path.endsWith(".3gp") || path.endsWith(".flv")) {
                    // Removes "/" plus the file name to get the parent folder, e.g.
                    // /sdcard/Movies/a.mp4 gives /sdcard/Movies. The list keeps one entry per
                    // video, so a folder appears once for each of its files.
                    String dirPath = path.replace("/" + path.substring(path.lastIndexOf("/") + 1), "");
                    setOfAllFolderPaths.add(dirPath);

                }
            }
        }
        Map<String, Integer> hm = new HashMap<String, Integer>();
        hm.clear();
        // The set yields each folder once; Collections.frequency then scans the full list for its
        // count, so a folder listed three times gets 3.
        Set set = new HashSet(setOfAllFolderPaths);
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object str = iterator.next();
            System.out.println(str + ": "
                    + Collections.frequency(setOfAllFolderPaths, str));
            String counts = "" + Collections.frequency(setOfAllFolderPaths, str);

            hm.put((String) str, Integer.parseInt(counts));// Put elements in Map

            Debug.e(TAG, "KEY--" + str + "---path--->" + counts);
        }
        Map<String, Integer> map1 = sortByValue(hm);

        user_list.clear();
        printMapD(map1);
        setRcycle();

    }


    /**
     * Returns a LinkedHashMap whose insertion order is the entries sorted by count ascending, e.g.
     * {A=3, B=1, C=2} becomes B, C, A; the input map is only read.
     */
    private static Map<String, Integer> sortByValue(Map<String, Integer> unsortMap) {

        // 1. Convert Map to List of Map
        List<Map.Entry<String, Integer>> list =
                new LinkedList<Map.Entry<String, Integer>>(unsortMap.entrySet());

        // 2. Sort list with Collections.sort(), provide a custom Comparator
        //    Try switch the o1 o2 position for a different order
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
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
     * Appends one MainVideoModel per entry in the map's iteration order, with the value (the
     * count) as the first argument and the key (the folder) as the second. It does not clear
     * user_list, so callers clear it first or rows from the last load would remain.
     */
    public static <K, V> void printMapD(Map<K, V> map) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            System.out.println("Key : " + entry.getKey()
                    + " Value : " + entry.getValue());
            MainVideoModel mainVideoModel = new MainVideoModel("" + entry.getValue(), "" + entry.getKey());
            user_list.add(mainVideoModel);

        }
    }

    /**
     * "01010" sorts by modification date oldest first; the other code routed here, "01001", sorts
     * newest first.
     */
    private void loadFoldersByDate() {
        String Order;
        if (sortOrder.equals("01010")) {
            Order = MediaStore.Video.Media.DATE_MODIFIED;
        } else {
            Order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projVideo, null, null,
                Order);
        ArrayList list = new ArrayList();
        if (cur != null) {


            if (cur.moveToFirst()) {
                do {
                    String data = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    list.add(data);


                } while (cur.moveToNext());
            }
            cur.close();
        }

        System.out.print("----VideoList" + list);
        Log.e("XXXX--VideoList", "VideoList" + list);

        ArrayList setOfAllFolderPaths = new ArrayList();
        setOfAllFolderPaths.clear();
        for (int i = 0; i < list.size(); i++) {

            File imageFile = new File((String) list.get(i));


            if (imageFile.exists()) {

                String path = imageFile.getAbsolutePath();

                if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mkv") || path.endsWith(".3gp") || path.endsWith(".flv")) {
                    String dirPath = path.replace("/" + path.substring(path.lastIndexOf("/") + 1), "");
                    setOfAllFolderPaths.add(dirPath);
                }


            }

        }
        // LinkedHashSet keeps the first position where each folder appears, so a folder is placed
        // by its first video in date order: if the newest video is in B and the next in A, the
        // descending view lists B before A.
        Set set = new LinkedHashSet(setOfAllFolderPaths);
        user_list.clear();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object str = iterator.next();
            System.out.println(str + ": "
                    + Collections.frequency(setOfAllFolderPaths, str));

            String counts = "" + Collections.frequency(setOfAllFolderPaths, str);
            Debug.e(TAG, "KEY--" + str + "---path--->" + counts);
            MainVideoModel mainVideoModel = new MainVideoModel(counts, "" + str);
            user_list.add(mainVideoModel);
        }

        setRcycle();


    }

    /**
     * Lists folders from most to fewest videos; as in the ascending loader, the TITLE order of the
     * query does not change the result.
     */
    private void loadFoldersByCountDesc() {
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projVideo, null, null,
                MediaStore.Video.Media.TITLE + " DESC");

        ArrayList VideoList = new ArrayList();
        if (cur != null) {


            if (cur.moveToFirst()) {
                do {
                    String data = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    VideoList.add(data);


                } while (cur.moveToNext());
            }
            cur.close();
        }

        System.out.print("----VideoList" + VideoList);
        Log.e("XXXX--VideoList", "VideoList" + VideoList);

        ArrayList setOfAllFolderPaths = new ArrayList();
        setOfAllFolderPaths.clear();
        for (int i = 0; i < VideoList.size(); i++) {

            File imageFile = new File((String) VideoList.get(i));


            if (imageFile.exists()) {

                String path = imageFile.getAbsolutePath();

                if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mkv") || path.endsWith(".3gp") || path.endsWith(".flv")) {
                    String dirPath = path.replace("/" + path.substring(path.lastIndexOf("/") + 1), "");
                    setOfAllFolderPaths.add(dirPath);

                }


            }

        }
        // Keyed by folder with the count as value, as in loadFoldersByCountAsc, so folders with
        // equal counts all stay.
        final Map<String, Integer> hm = new HashMap<String, Integer>();
        hm.clear();
        Set set = new HashSet(setOfAllFolderPaths);
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object str = iterator.next();
            System.out.println(str + ": "
                    + Collections.frequency(setOfAllFolderPaths, str));
            String counts = "" + Collections.frequency(setOfAllFolderPaths, str);

            // Put elements in Map
            hm.put((String) str, Integer.parseInt(counts));
            Debug.e(TAG, "KEY--" + str + "---path--->" + counts);
        }
        System.out.println("\nSorted Map......By Key");

        // TreeMap with folders by count in reverse order, equal counts by folder
        Map<String, Integer> map = new TreeMap<String, Integer>(new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // hm.get never returns null here because putAll(hm) inserts only keys of hm. With
                // A=3, B=5, C=3 the order is B, A, C.
                int byCount = hm.get(o2).compareTo(hm.get(o1));
                return byCount != 0 ? byCount : o1.compareTo(o2);
            }
        });
        map.clear();
        map.putAll(hm);

        user_list.clear();
        printMapD(map);
        setRcycle();

    }

    /**
     * "00110" lists folders by path in ascending String order, "00101" in reverse; the
     * DISPLAY_NAME order of the query is replaced by the sort of folder paths below.
     */
    private void loadFoldersByName() {
        String Order;
        if (sortOrder.equals("00110")) {
            Order = MediaStore.Video.Media.DISPLAY_NAME;
        } else {
            Order = MediaStore.Video.Media.DISPLAY_NAME + " DESC";
        }
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projVideo, null, null,
                Order);
        ArrayList list = new ArrayList();
        if (cur != null) {


            if (cur.moveToFirst()) {
                do {
                    String data = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    list.add(data);


                } while (cur.moveToNext());
            }
            cur.close();
        }

        System.out.print("----VideoList" + list);
        Log.e("XXXX--VideoList", "VideoList" + list);

        ArrayList setOfAllFolderPaths = new ArrayList();
        setOfAllFolderPaths.clear();
        for (int i = 0; i < list.size(); i++) {

            File imageFile = new File((String) list.get(i));


            if (imageFile.exists()) {

                String path = imageFile.getAbsolutePath();

                if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mkv") || path.endsWith(".3gp") || path.endsWith(".flv")) {
                    String dirPath = path.replace("/" + path.substring(path.lastIndexOf("/") + 1), "");
                    setOfAllFolderPaths.add(dirPath);

                }


            }

        }
        if (sortOrder.equals("00110")) {
            // Sorting the path list before removing duplicates puts equal paths together, so the
            // LinkedHashSet then yields each folder once in sorted order. String order compares
            // char values, so upper-case letters come before lower-case ones.
            Collections.sort(setOfAllFolderPaths);
        } else {
            Collections.sort(setOfAllFolderPaths, Collections.reverseOrder());
        }
        Set set = new LinkedHashSet(setOfAllFolderPaths);
        user_list.clear();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object str = iterator.next();
            System.out.println(str + ": "
                    + Collections.frequency(setOfAllFolderPaths, str));

            String counts = "" + Collections.frequency(setOfAllFolderPaths, str);
            Debug.e(TAG, "KEY--" + str + "---path--->" + counts);
            MainVideoModel mainVideoModel = new MainVideoModel(counts, "" + str);
            user_list.add(mainVideoModel);
        }
        setRcycle();


    }


    /**
     * Unlike printMapD, passes the key as the first MainVideoModel argument and the value as the
     * second; it also appends without clearing user_list.
     */
    public static <K, V> void printMap(Map<K, V> map) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            System.out.println("Key @@@@@: " + entry.getKey()
                    + " Value : " + entry.getValue());
            MainVideoModel mainVideoModel = new MainVideoModel("" + entry.getKey(), "" + entry.getValue());
            user_list.add(mainVideoModel);

        }
    }


    /**
     * Builds a new MainVideoListAdapter on every load, wraps it in FBNativeBannerAdapter with the
     * fb_nativeBanner string, and sets it with a vertical LinearLayoutManager. recyclerView must
     * already be assigned by onCreateView.
     */
    private void setRcycle() {


        mainVideoAdapter = new MainVideoListAdapter(getActivity(), user_list, multiselect_list);
        FBNativeBannerAdapter fbNativeBannerAdapter = FBNativeBannerAdapter.Builder.with(getResources()
                .getString(R.string.fb_nativeBanner), mainVideoAdapter).build();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(fbNativeBannerAdapter);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Records "VIDEO" under REFRESH_FRAGMENT each time the fragment becomes visible; nothing
        // is stored when it is hidden.
        if (isVisibleToUser) {
            Utils.setPref(getActivity(), Constant.REFRESH_FRAGMENT, "VIDEO");
        }
    }

    private void refresh() {
        // Detaching and attaching destroys and recreates this fragment's view, so onCreateView
        // runs again and Init reloads the folders with the current sort code.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is read with 1 as its fallback, so a resume with nothing stored also triggers a
        // rebuild. Setting it to 0 before refresh makes later resumes skip the rebuild until the
        // flag is set to 1 again.
        if (Utils.getPref(getActivity(), Constant.FLAG_REFRESH_WHOLE, 1) == 1) {
            Utils.setPref(getActivity(), Constant.FLAG_REFRESH_WHOLE, 0);
            refresh();
        }

    }


    private void ShowBannerGoogle(View rootView) {
    }
}
