/*
 * Checks with Robolectric the three ways Launcher can start: unpacking the frame files on first
 * start, and again once a frame is missing; reading a stored pattern answer that either opens Home
 * or closes; and a lock flag that opens Home without unpacking. Each test begins from noFramesYet,
 * so the common folder holds no frames or zip until Launcher makes them. The preferences a test
 * sets beforehand decide which path Launcher is expected to take.
 */
package photo.video.gallery.editor;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import photo.video.gallery.editor.ADUI.Home;
import photo.video.gallery.editor.ADUI.Launcher;
import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTest {
    private final File frames = new File(ChangeConstants.Dir_commn_path + "frames");
    private final File zip = new File(ChangeConstants.Dir_commn_path + "frames.zip");

    /**
     * Runs before each test, so "frames" and "frames.zip" exist only if Launcher created them
     * during that test.
     */
    @Before
    public void noFramesYet() {
        delete(new File(ChangeConstants.Dir_commn_path));
    }

    @Test
    public void firstStartUnpacksTheFramesAndTheNextOnlyOpensHome() throws Exception {
        // The first two starts are read through awaitStarted, while the last start is read
        // straight after setup.
        Launcher first = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(Home.class.getName(), awaitStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
        String[] shapes = frames.list((dir, name) -> name.endsWith(".data"));
        assertEquals(4, shapes.length);
        // countFiles of the unpacked folder must match the stored total; the default of -1 makes
        // an unset preference fail.
        assertEquals(new Launcher().countFiles(frames), Utils.getPref(app, "frame_file_total_count", -1));
        // The zip must not be left behind once unpacked.
        assertFalse(zip.exists());

        // A missing frame changes the count: the frames are unpacked again and counted afresh.
        assertTrue(new File(frames, shapes[0]).delete());
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(Home.class.getName(), awaitStarted(again).getComponent().getClassName());
        assertTrue(new File(frames, shapes[0]).exists());
        // The total is again 4, the number of .data shapes found above.
        assertEquals(4, Utils.getPref(app, "frame_file_total_count", -1));

        // With every frame in place, Home is expected to be started by the time setup returns.
        Launcher next = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent home = shadowOf(next).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertFalse(zip.exists());
    }

    @Test
    public void patternAnswerOpensHomeOrClosesAndIsReset() {
        // "true" should open Home; after either answer the preference reads "A", so an answer
        // holds for one start only.
        Utils.setPref(app, "APP_PATTREN_OK", "true");
        Launcher opened = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertEquals("A", Utils.getPref(app, "APP_PATTREN_OK", ""));

        // "false" should finish Launcher without starting any activity.
        Utils.setPref(app, "APP_PATTREN_OK", "false");
        Launcher closed = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
        assertEquals("A", Utils.getPref(app, "APP_PATTREN_OK", ""));
        // Neither pattern answer unpacks frames.
        assertFalse(frames.exists());
    }

    @Test
    public void lockedStartOpensHomeWithoutUnpacking() {
        // With the lock flag at 1, Home opens and no frames are unpacked.
        Utils.setPref(app, "FLAG_SET_LOCK", 1);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertFalse(frames.exists());
    }
}
