package photo.video.gallery.editor.APiC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import photo.video.gallery.editor.ADUI.MyApplication;

/**
 * Preference, network, package and share helpers. All keys live in one preferences file.
 */
public class Utils {
	private static final String PREF_NAME = "photo.video.gallery.editor";

	/**
	 * A fragment that is not attached yet hands in a null context; the app's context stands in.
	 */
	private static SharedPreferences getPreferences(Context context) {
		if (context == null)
			context = MyApplication.getContext();
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getPref(Context context, String key, String value) {
		return getPreferences(context).getString(key, value);
	}

	public static void setPref(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static int getPref(Context context, String key, int value) {
		return getPreferences(context).getInt(key, value);
	}

	public static void setPref(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}

	public static boolean isInternetConnected(Context mContext) {
		try {
			ConnectivityManager connect = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connect.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return false;
	}

	/**
	 * The app's AlertDialogs are built on the activity itself, which carries the AppCompat theme.
	 */
	public static Context GetDialogContext(Activity activity) {
		return activity;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Limits the intent to the app with this package, so the chooser offers only that app.
	 */
	public static void filterByPackageName(Activity activity, Intent intent, String packageName) {
		intent.setPackage(packageName);
	}

	public static void refreshdeleteGallery(Activity activity, File file) {
		((MyApplication) activity.getApplication()).refreshdeleteGallery(file);
	}
}
