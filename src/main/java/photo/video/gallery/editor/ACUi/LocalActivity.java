package photo.video.gallery.editor.ACUi;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's main screens: a log tag named after the screen and a handle on itself.
 */
public class LocalActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();

    public Activity getActivity() {
        return this;
    }
}
