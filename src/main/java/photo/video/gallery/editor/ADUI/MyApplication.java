/*
 * Application object that keeps a static app context, holds one reusable Toast, and asks the media
 * scanner about files. Both showToast overloads post to the given activity's UI thread and reuse
 * the shared Toast, replacing its text instead of creating a new Toast for each message.
 * refreshGallery only scans a path and logs the result. refreshdeleteGallery also deletes the
 * scanned media entry.
 */
package photo.video.gallery.editor.ADUI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import photo.video.gallery.editor.APiC.Debug;

public class MyApplication extends Application
{
    private String TAG = getClass().getSimpleName();
    /**
     * Static access point for code that has no Context. It is null until onCreate has run.
     */
    private static Context context;
    Toast toast;
    public static final String ANDROID_CHANNEL_ID = "photo.video.gallery.editor.ANDROID";

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Only the first assignment is kept, so a later onCreate does not replace the stored
        // context.
        if (context == null)
        {
            context = this;
        }
        // A single Toast with empty text is created once. Later calls only change its text and
        // duration.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static Context getContext()
    {
        return context;
    }

    /**
     * Uses the caller's duration. The Toast is rebuilt if it is null, and any exception is logged
     * rather than thrown.
     */
    public void showToast(final Activity activity, final String text, final int duration)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    if (toast == null)
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setText(text);
                    toast.setDuration(duration);
                    toast.show();
                } catch (Exception e)
                {
                    Debug.PrintException(e);
                }
            }
        });
    }

    /**
     * Same as the overload above, except that the duration is chosen from the text length.
     */
    public void showToast(final Activity activity, final String text)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                try {
                        if (toast == null)
                            toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setText(text);
                        // Messages over 40 characters show for LENGTH_LONG, and others for
                        // LENGTH_SHORT. A 41-character text therefore shows long.
                        toast.setDuration(text.length() > 40 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                        toast.show();
                } catch (Exception e)
                {
                    Debug.PrintException(e);
                }
            }
        });
    }

    /**
     * Once scanning reports a content Uri, that Uri's row is deleted through the ContentResolver,
     * and ACTION_MEDIA_MOUNTED is broadcast with it. A null Uri skips both steps.
     */
    public void refreshdeleteGallery(File file)
    {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (s != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + s);
                                }
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                    getApplicationContext().getContentResolver().delete(uri, null, null);
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Only logs the scanned path and Uri, and changes nothing.
     */
    public void refreshGallery(File file)
    {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                }
                                if (s != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + s);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
