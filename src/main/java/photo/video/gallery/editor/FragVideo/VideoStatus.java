/*
 * Shows a list of status videos fetched from a JSON feed. The view starts with a single null item
 * as the progress row, LoadFeed downloads and parses the feed off the main thread, and
 * onPostExecute swaps the list contents and tells TradingAdapter to redraw. The feed address comes
 * from the VideoStatus_URL preference, falling back to ChangeConstants.VideoStatus_URL.
 */
package photo.video.gallery.editor.FragVideo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Constant;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.NEW.ModelVideo;
import photo.video.gallery.editor.R;

/**
 * Lists the content server's status videos. While the feed loads, the list holds one null item,
 * which TradingAdapter shows as its progress row.
 */
public class VideoStatus extends Fragment {
    private static final String TAG = "VideoStatus";
    /**
     * The same list object is given to TradingAdapter, so it must be changed in place and followed
     * by a notify, never replaced.
     */
    ArrayList<ModelVideo> videoList = new ArrayList<>();
    TradingAdapter tradingAdapter;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_video, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Clearing first means a recreated view starts with only the progress row, not rows from
        // an earlier load.
        videoList.clear();
        videoList.add(null);
        tradingAdapter = new TradingAdapter(getActivity(), videoList);
        recyclerView.setAdapter(tradingAdapter);
        new LoadFeed().execute(Utils.getPref(getActivity(), "VideoStatus_URL", ChangeConstants.VideoStatus_URL));
        return view;
    }

    /**
     * Fetches the feed, a JSON list of {id, thumb, video}. No connection or a bad answer gives an
     * empty list.
     */
    class LoadFeed extends AsyncTask<String, Void, ArrayList<ModelVideo>> {

        @Override
        protected ArrayList<ModelVideo> doInBackground(String... urls) {
            ArrayList<ModelVideo> videos = new ArrayList<>();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Both limits use Constant.TIMEOUT; a slow server ends up in the catch block and
                // an empty list.
                connection.setConnectTimeout(Constant.TIMEOUT);
                connection.setReadTimeout(Constant.TIMEOUT);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // try-with-resources closes the stream and the finally block disconnects, even
                // when reading fails partway.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    connection.disconnect();
                }
                JSONArray feed = new JSONArray(body.toString("UTF-8"));
                for (int i = 0; i < feed.length(); i++) {
                    JSONObject video = feed.getJSONObject(i);
                    // A missing id, thumb or video key throws, and the catch then drops every
                    // video parsed so far, so the result is all or nothing.
                    videos.add(new ModelVideo(video.getString("id"), video.getString("thumb"), video.getString("video")));
                }
            } catch (Exception e) {
                Debug.PrintException(e);
                videos.clear();
            }
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<ModelVideo> videos) {
            videoList.clear();
            // The results replace the null progress row; an empty result leaves the list with no
            // rows at all.
            videoList.addAll(videos);
            tradingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            // Records this tab as the shown one under REFRESH_FRAGMENT; if this runs before the
            // fragment is attached, getActivity is null and Utils falls back to the app's context.
            Utils.setPref(getActivity(), Constant.REFRESH_FRAGMENT, "STATUS");
        }
    }
}
