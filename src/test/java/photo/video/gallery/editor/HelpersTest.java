package photo.video.gallery.editor;

import android.app.Activity;
import android.content.DialogInterface;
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
        activity = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertDialogOkFinishesOnlyWhenAsked() {
        AlertDialogManager dialogs = new AlertDialogManager();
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
        ChangeConstants.openMarketLink(activity);
        assertEquals("market://details?id=photo.video.gallery.editor", shadowOf(activity).getNextStartedActivity().getDataString());
        ChangeConstants.openMarketLink(activity, "other.app");
        assertEquals("market://details?id=other.app", shadowOf(activity).getNextStartedActivity().getDataString());
        ChangeConstants.openMoreAppsMarketLink(activity);
        assertEquals("market://search?q=pub:Example Studio", shadowOf(activity).getNextStartedActivity().getDataString());

        String text = activity.getString(R.string.default_share_text)
                + ":\nhttps://play.google.com/store/apps/details?id=photo.video.gallery.editor";
        assertEquals(text, ChangeConstants.getShareText(activity, "ignored"));
        ChangeConstants.shareAppUrl(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void exitIsAllowedUntilTheDelayPasses() {
        ExitStrategy.startExitDelay(2000);
        assertTrue(ExitStrategy.canExit());
        ShadowLooper.idleMainLooper(1999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ExitStrategy.canExit());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(ExitStrategy.canExit());
    }

    @Test
    public void toastShowsLongOnlyOverFortyCharacters() {
        MyApplication application = (MyApplication) app;
        application.showToast(activity, "0123456789012345678901234567890123456789");
        ShadowLooper.idleMainLooper();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        application.showToast(activity, "01234567890123456789012345678901234567890");
        ShadowLooper.idleMainLooper();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("01234567890123456789012345678901234567890", ShadowToast.getTextOfLatestToast());
    }
}
