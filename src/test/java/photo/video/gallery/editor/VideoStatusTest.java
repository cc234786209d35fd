/*
 * Drives Home's Video Status tab against a loopback FeedServer. The app's AsyncTasks run on a
 * PausedExecutorService, so the lone loading row can be seen before the feed is fetched. After the
 * held tasks run, the test checks the rows, the thumbnails, the click through to VDA and the video
 * address VDA plays. A last load after the server stops must leave the list empty. The tall screen
 * qualifier lets both rows be laid out as children at once.
 */
package photo.video.gallery.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

import host.FeedServer;
import photo.video.gallery.editor.ADUI.Home;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.NEW.ModelVideo;
import photo.video.gallery.editor.NEW.VDA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VideoStatusTest extends AppTest {

    /**
     * Opens Home on the status page, expects one child with a progress bar while the load is held,
     * then runs the held tasks.
     */
    private RecyclerView statusList(PausedExecutorService feedLoader) throws Exception {
        Utils.setPref(app, "REFRESH_FRAGMENT", "STATUS");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.progressBar));
        feedLoader.runAll();
        // Waits until the item count is no longer 1, that is, until the loading row is gone. A
        // feed of exactly one video would look like a load still in progress, so this helper only
        // suits feeds of 0 or of 2 and more.
        return await(() -> list.getAdapter().getItemCount() == 1 ? null : list);
    }

    @Test
    public void statusTabListsTheFeedAndPlaysAVideo() throws Exception {
        // Sets up Picasso's provider so Picasso can load the thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PausedExecutorService feedLoader = new PausedExecutorService();
        // Holds every AsyncTask on feedLoader until runAll; the override also covers the second
        // load at the end.
        ShadowPausedAsyncTask.overrideExecutor(feedLoader);
        File dir = new File(media, "feed");
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        // A real 8x6 PNG, so the thumbnail decodes to a drawable even though its name ends in
        // .jpg.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, thumb);
        for (String id : new String[]{"one", "two"}) {
            // The 16 zero bytes are never played; only the video address is checked.
            write(new File(dir, id + ".mp4"), new byte[16]);
            write(new File(dir, id + ".jpg"), thumb.toByteArray());
        }
        // Port 0 lets the system pick a free port, and getPort reads it back into base.
        FeedServer server = new FeedServer(dir, 0);
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Utils.setPref(app, "VideoStatus_URL", base);
        try {
            RecyclerView list = statusList(feedLoader);
            assertEquals(2, list.getAdapter().getItemCount());
            await(() -> list.getChildCount() == 2
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.imgThumbVideo)).getDrawable() != null
                    && ((ImageView) list.getChildAt(1).findViewById(R.id.imgThumbVideo)).getDrawable() != null);

            // FeedServer sorts the names, so the rows are "one" then "two", and the second row
            // should open VDA with id "two".
            list.getChildAt(1).findViewById(R.id.layoutItemClicked).performClick();
            Intent play = shadowOf((Activity) list.getContext()).getNextStartedActivity();
            assertEquals(VDA.class.getName(), play.getComponent().getClassName());
            assertEquals("two", ((ModelVideo) play.getSerializableExtra("video_id")).getVideoID());
            VDA vda = Robolectric.buildActivity(VDA.class, play).setup().get();
            // The address is base plus the id plus ".mp4", as the feed lists it.
            assertEquals(base + "two.mp4", shadowOf((android.widget.VideoView) vda.findViewById(R.id.videoView)).getVideoURIString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }

        // With the server stopped the fetch cannot connect, and the tab is expected to show no
        // rows rather than keep the loading row.
        RecyclerView empty = statusList(feedLoader);
        assertEquals(0, empty.getAdapter().getItemCount());
    }
}
