/*
 * Exercises small app helpers against a Launcher screen that each test opens idle: alert and
 * no-internet dialogs, store links and share text, the pinch-zoom touch handler, the exit delay
 * and the toast length rule. Dialog tests press a button on the latest dialog and idle the main
 * looper so that posted work runs before the asserts. The other tests call a helper directly and
 * read the Intents, image matrix, flag or toast it leaves behind.
 */
package photo.video.gallery.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import photo.video.gallery.editor.ADUI.Launcher;
import photo.video.gallery.editor.ADUI.MyApplication;
import photo.video.gallery.editor.APiC.AlertDialogManager;
import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.ExitStrategy;
import photo.video.gallery.editor.APiC.PinchZoom.ImageMatrixTouchHandler;
import photo.video.gallery.editor.APiC.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTest {
    private Activity activity;

    @Before
    public void idleScreen() {
        // Any pattern answer but "A", "true" and "false" leaves Launcher open and idle.
        Utils.setPref(app, "APP_PATTREN_OK", "wait");
        // Every dialog and Intent below hangs off this activity.
        activity = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /**
     * Presses a button on the latest AlertDialog, then idles the main looper so anything the click
     * posted has run before the caller asserts.
     */
    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertDialogOkFinishesOnlyWhenAsked() {
        AlertDialogManager dialogs = new AlertDialogManager();
        // The last flag decides whether OK finishes the activity: false keeps it open and true
        // finishes it.
        dialogs.showAlertDialog(activity, "kept", true, false);
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        dialogs.showAlertDialog(activity, "finish", true, true);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noInternetDialogOpensWifiSettings() {
        new AlertDialogManager().showNointernetSettingDialog(activity, "No internet", "Check the connection");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void storeLinksAndShareText() {
        // The one-argument form links to the app's own package, and the two-argument form to the
        // package it is given.
        ChangeConstants.openMarketLink(activity);
        assertEquals("market://details?id=photo.video.gallery.editor", shadowOf(activity).getNextStartedActivity().getDataString());
        ChangeConstants.openMarketLink(activity, "other.app");
        assertEquals("market://details?id=other.app", shadowOf(activity).getNextStartedActivity().getDataString());
        ChangeConstants.openMoreAppsMarketLink(activity);
        assertEquals("market://search?q=pub:Example Studio", shadowOf(activity).getNextStartedActivity().getDataString());

        String text = activity.getString(R.string.default_share_text)
                + ":\nhttps://play.google.com/store/apps/details?id=photo.video.gallery.editor";
        // The second argument leaves the text unchanged: it is the share string followed by the
        // store URL.
        assertEquals(text, ChangeConstants.getShareText(activity, "ignored"));
        ChangeConstants.shareAppUrl(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", share.getType());
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs, one per pointer, so four values make a two-pointer event with ids 0
        // and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta and button state, device, edge flags, source and flags are all 0, and x and y
        // precision are 1.
        return MotionEvent.obtain(0, 0, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsTheImageAndTwoPinchIt() {
        ImageView view = new ImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The view is laid out at 10x10, the same size as the bitmap.
        view.layout(0, 0, 10, 10);
        ImageMatrixTouchHandler handler = new ImageMatrixTouchHandler(activity);
        float[] values = new float[9];
        handler.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
        // One finger moving from (10, 10) to (30, 15) must shift the matrix by exactly that
        // movement, (20, 5).
        handler.onTouch(view, touch(MotionEvent.ACTION_MOVE, 30, 15));
        view.getImageMatrix().getValues(values);
        assertEquals(20, values[Matrix.MTRANS_X], 0.01);
        assertEquals(5, values[Matrix.MTRANS_Y], 0.01);
        handler.onTouch(view, touch(MotionEvent.ACTION_UP, 30, 15));

        handler.onTouch(view, touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The pointer-down action carries pointer index 1 in its index bits, and the two fingers
        // start 100 px apart.
        handler.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        // Spreading the fingers to 200 px apart doubles the distance, so both scale values must
        // become 2.
        handler.onTouch(view, touch(MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
        view.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        assertEquals(2, values[Matrix.MSCALE_Y], 0.01);
    }

    @Test
    public void exitIsAllowedUntilTheDelayPasses() {
        // With a 2000 ms delay, canExit stays true up to the end of the delay.
        ExitStrategy.startExitDelay(2000);
        assertTrue(ExitStrategy.canExit());
        // At 1999 ms it is still true; 2 ms more passes 2000 and canExit turns false.
        ShadowLooper.idleMainLooper(1999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ExitStrategy.canExit());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(ExitStrategy.canExit());
    }

    @Test
    public void toastShowsLongOnlyOverFortyCharacters() {
        MyApplication application = (MyApplication) app;
        // Exactly 40 characters gives a short toast and 41 a long one, so only a length above 40
        // switches to long.
        application.showToast(activity, "0123456789012345678901234567890123456789");
        ShadowLooper.idleMainLooper();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        application.showToast(activity, "01234567890123456789012345678901234567890");
        ShadowLooper.idleMainLooper();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("01234567890123456789012345678901234567890", ShadowToast.getTextOfLatestToast());
    }
}
