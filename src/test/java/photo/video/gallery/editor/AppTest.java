package photo.video.gallery.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.MediaStoreStandIn;
import photo.video.gallery.editor.APiC.Utils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part for the tests: storage granted, the media store stand-in over the external
 * storage folder, and waiting for the app's background work.
 */
public abstract class AppTest {
    protected Application app;
    protected File media;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = new File(Environment.getExternalStorageDirectory(), "media" + System.nanoTime());
        MediaStoreStandIn.folder = media;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        // No test asks the content server that the code names.
        Utils.setPref(app, "VideoStatus_URL", "http://127.0.0.1:1/");
    }

    @After
    public void tearDownHost() {
        com.bumptech.glide.Glide.tearDown();
    }

    /**
     * Runs the main looper, with short sleeps for background threads, until the condition holds.
     * The clock moves on too, for background loopers' delayed messages.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("timed out");
        return null;
    }

    public static Intent awaitStarted(final Activity activity) throws Exception {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** "name count" for each row that the list shows. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txtFolderName);
            TextView count = row.findViewById(R.id.txtFolderCount);
            if (name != null) {
                rows.add(name.getText() + " " + count.getText());
            }
        }
        return rows;
    }

    public static File write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), data);
        return file;
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
