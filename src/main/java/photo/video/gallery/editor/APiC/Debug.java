/*
 * Routes error logs and stack traces through a single check of ChangeConstants.DEBUG, so callers
 * can log freely without testing the flag themselves.
 */
package photo.video.gallery.editor.APiC;

import android.app.Activity;
import android.util.Log;

/**
 * Logging helpers. Nothing is logged or printed unless ChangeConstants.DEBUG is set.
 */
public class Debug {

	public static void e(String tag, String msg) {
		if (ChangeConstants.DEBUG)
			Log.e(tag, msg);
	}

	public static void PrintException(Exception e) {
		if (ChangeConstants.DEBUG)
			e.printStackTrace();
	}

	/**
	 * Prefixes the message with the activity's class name; the activity is read only when the flag
	 * is set.
	 */
	public static void printStackTrace(Activity activity, String tag, Exception e) {
		if (ChangeConstants.DEBUG) {
			Log.e(tag, activity.getClass().getSimpleName() + ": " + e.getMessage());
			e.printStackTrace();
		}
	}
}
