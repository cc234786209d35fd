/*
 * Holds app-wide settings (store choice, feed and policy addresses, storage paths, preference
 * keys, sticker download tables) and static helpers that open store pages or share the app and
 * images through chooser intents. Each store helper picks a native store scheme by play_store, and
 * if starting that intent throws, for instance because no app handles the scheme, it retries with
 * the web store page; a second failure is only logged. Every activity is started with
 * startActivityForResult and Constant.DEFAULT_INTENT, so results arrive in onActivityResult under
 * that code.
 */
package photo.video.gallery.editor.APiC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import photo.video.gallery.editor.R;

public class ChangeConstants {
	public static String TAG = ChangeConstants.class.getSimpleName();
	public static final boolean DEBUG = true;
	/**
	 * Store page that getShareText appends to every shared message.
	 */
	static final String tiny_url = "https://play.google.com/store/apps/details?id=photo.video.gallery.editor";
	/**
	 * Publisher name placed after pub: in the more-apps searches.
	 */
	static final String pub_id = "Example Studio";

	/**
	 * Store whose links are opened: 'Google Play Store' or 'Amazon App Store'
	 */
	public static final String play_store = "Google Play Store";

	/******* Change Privacy Policy URL ***************/
	public static final String Privacy_policy_url = "https://google.com";

	public static final String Category_name = "Gallry";

	public static final String MoreApp_URL = "http://content.example/playstore/API/Collageapplist.php";

	/**
	 * Feed of the Video Status tab; the "VideoStatus_URL" pref points it elsewhere.
	 */
	public static final String VideoStatus_URL = "http://content.example/playstore/API/VideoStatus.php";

	/*********** Constant ****************/
    public static final String Dir_saved_path = Environment.getExternalStorageDirectory()
            + "/Saved/";

	/************************** EMOJI *********************************/
	public static final int DEFAULT_STICKER_COUNT = 9;
	public static final String EMOJI = "emojis";
	public static final String sticker_path = "sticker_path";
	public static final String emoji_path = "emoji_path";

	/***************
	 * Frame Download
	 ************************************/
	public static final String FRAME_FILE_TOTAL_COUNT = "frame_file_total_count";

	/***************
	 * Common path
	 ************************************/
    public static final String Dir_commn_path = Environment.getExternalStorageDirectory() +
            "/Android/data/photo.video.gallery.editor/.system/Gallry/";

	/**
	 * Opens the running app's own store page by its package name, with the same branches and
	 * fallbacks as the two-argument overload.
	 */
	public static void openMarketLink(Activity activity) {
		final String appName = activity.getPackageName();// your application
															// package name i.e
															// play store
															// application url
		if (ChangeConstants.play_store.equalsIgnoreCase("Amazon App Store")) {
			try {
				// The amzn scheme needs that store's app installed; without it the start throws
				// and the catch falls back to the https details page.
				activity.startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appName)),
						Constant.DEFAULT_INTENT);
			} catch (Exception e) {
				Debug.PrintException(e);
				try {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appName)),
							Constant.DEFAULT_INTENT);
				} catch (Exception e1) {
					Debug.PrintException(e1);
				}
			}
		} else {
			try {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)),
						Constant.DEFAULT_INTENT);
			} catch (Exception e) {
				Debug.PrintException(e);
				try {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appName)),
							Constant.DEFAULT_INTENT);
				} catch (Exception e1) {
					Debug.PrintException(e1);
				}
			}
		}
	}

	public static void openMarketLink(Activity activity,
			String appName) {
		if (ChangeConstants.play_store.equalsIgnoreCase("Amazon App Store")) {
			try {
				activity.startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appName)),
						Constant.DEFAULT_INTENT);
			} catch (Exception e) {
				Debug.PrintException(e);
				try {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appName)),
							Constant.DEFAULT_INTENT);
				} catch (Exception e1) {
					Debug.PrintException(e1);
				}
			}
		} else {
			try {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)),
						Constant.DEFAULT_INTENT);
			} catch (Exception e) {
				Debug.PrintException(e);
				try {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appName)),
							Constant.DEFAULT_INTENT);
				} catch (Exception e1) {
					Debug.PrintException(e1);
				}
			}
		}
	}

	public static void openMoreAppsMarketLink(Activity activity) {
		if (ChangeConstants.play_store.equalsIgnoreCase("Amazon App Store")) {
			try {
				activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
						Uri.parse("amzn://apps/android?p=" + activity.getPackageName() + "&showAll=1")),
						Constant.DEFAULT_INTENT);
			} catch (Exception e) {
				Debug.PrintException(e);
				try {
					activity.startActivityForResult(
							new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/search?q=pub:" + pub_id)),
							Constant.DEFAULT_INTENT);
				} catch (Exception e1) {
					Debug.PrintException(e1);
				}
			}
		} else {
			try {
				activity.startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + pub_id)),
						Constant.DEFAULT_INTENT);
			} catch (Exception e) {
				Debug.PrintException(e);
				try {
					activity.startActivityForResult(
							new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/search?q=pub:" + pub_id)),
							Constant.DEFAULT_INTENT);
				} catch (Exception e1) {
					Debug.PrintException(e1);
				}
			}
		}
	}

	/**
	 * Shares plain text built by getShareText, with the app name as subject.
	 */
	public static void shareAppUrl(Activity activity) {
		try {

			Intent mShareIntent = new Intent(Intent.ACTION_SEND);
			mShareIntent.setType("text/plain");
			mShareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
			mShareIntent.putExtra(Intent.EXTRA_TEXT,
					ChangeConstants.getShareText(activity, activity.getString(R.string.default_share_text)) + "");
			// createChooser shows the picker every time, even if the user has set a default app
			// for this kind of intent.
			activity.startActivityForResult(Intent.createChooser(mShareIntent, "Share Apps by..."),
					Constant.DEFAULT_INTENT);

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Builds the older market.android.com details address for the running package; getShareText
	 * uses tiny_url instead.
	 */
	public static String getPlayStoreUrl(Context context) {
		return "https://market.android.com/details?id=" + context.getPackageName();
	}

	public static void shareImageDialog(final Activity activity, String mPath,
			String packagName) {

		try {
			String shareMessage = ""
					+ activity.getString(R.string.default_share_text);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPath)));
			share.putExtra(Intent.EXTRA_TEXT,
					"" + ChangeConstants.getShareText(activity, shareMessage));
			share.putExtra(Intent.EXTRA_SUBJECT,
					"" + activity.getString(R.string.app_name));
			share.setType("image/*");
			// For URI to read image from other application
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivityForResult(
					Intent.createChooser(share, "Share image by..."),
					Constant.DEFAULT_INTENT);

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public static void shareImageDialog(final Activity activity, String mPath, String mName, String pkgname) {

		try {
			String shareMessage = ""
					+ activity.getString(R.string.default_share_text);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPath)));
			share.putExtra(Intent.EXTRA_TEXT,
					"" + ChangeConstants.getShareText(activity, shareMessage));
			share.putExtra(Intent.EXTRA_SUBJECT,
					"" + activity.getString(R.string.app_name));
			share.setType("image/*");
			// For URI to read image from other application
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Filtering happens before createChooser wraps the intent, so whatever it sets on
			// share carries into the chooser.
			Utils.filterByPackageName(activity,share,pkgname);
			activity.startActivityForResult(
					Intent.createChooser(share, "Share image by..."),
					Constant.DEFAULT_INTENT);

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * The result is built only from the default_share_text resource and tiny_url: if that resource
	 * were "Try it", the result would be "Try it:\n" followed by tiny_url.
	 */
	public static String getShareText(Context ctx, String mText) {
		return ctx.getString(R.string.default_share_text)
				+ ":\n"
				+ ChangeConstants.tiny_url;
	}

	/**
	 * Emoji_zipUrl, Emoji_zipName, Emoji_ZIP_SIZE and Emoji_COUNT are parallel 15-entry arrays:
	 * index 0 is sticker1.zip with keys STICKER_ZIP_SIZE_1 and STICKER_COUNT_1, so adding or
	 * removing a pack means changing all four at the same index.
	 */
	public static final String Emoji_zipUrl[] = {
			"http://content.example/sticker/sticker1.zip",
			"http://content.example/sticker/sticker2.zip",
			"http://content.example/sticker/sticker3.zip",
			"http://content.example/sticker/sticker4.zip",
			"http://content.example/sticker/sticker5.zip",
			"http://content.example/sticker/sticker6.zip",
			"http://content.example/sticker/sticker7.zip",
			"http://content.example/sticker/sticker8.zip",
			"http://content.example/sticker/sticker9.zip",
			"http://content.example/sticker/sticker10.zip",
			"http://content.example/sticker/sticker11.zip",
			"http://content.example/sticker/sticker12.zip",
			"http://content.example/sticker/sticker13.zip",
			"http://content.example/sticker/sticker14.zip",
			"http://content.example/sticker/sticker15.zip"
	};

	/**
	 * Each name equals the last path segment of the URL at the same index.
	 */
	public static final String Emoji_zipName[] = {
			"sticker1.zip",
			"sticker2.zip",
			"sticker3.zip",
			"sticker4.zip",
			"sticker5.zip",
			"sticker6.zip",
			"sticker7.zip",
			"sticker8.zip",
			"sticker9.zip",
			"sticker10.zip",
			"sticker11.zip",
			"sticker12.zip",
			"sticker13.zip",
			"sticker14.zip",
			"sticker15.zip"
	};

	/**
	 * Key strings, not sizes; the number in each name is the index plus one.
	 */
	public final static String Emoji_ZIP_SIZE[] = {"STICKER_ZIP_SIZE_1",
			"STICKER_ZIP_SIZE_2",
			"STICKER_ZIP_SIZE_3",
			"STICKER_ZIP_SIZE_4",
			"STICKER_ZIP_SIZE_5",
			"STICKER_ZIP_SIZE_6",
			"STICKER_ZIP_SIZE_7",
			"STICKER_ZIP_SIZE_8",
			"STICKER_ZIP_SIZE_9",
			"STICKER_ZIP_SIZE_10",
			"STICKER_ZIP_SIZE_11",
			"STICKER_ZIP_SIZE_12",
			"STICKER_ZIP_SIZE_13",
			"STICKER_ZIP_SIZE_14",
			"STICKER_ZIP_SIZE_15"};
	/**
	 * Key strings for each pack's count, numbered the same way, index plus one.
	 */
	public final static String Emoji_COUNT[] = {"STICKER_COUNT_1",
			"STICKER_COUNT_2",
			"STICKER_COUNT_3",
			"STICKER_COUNT_4",
			"STICKER_COUNT_5",
			"STICKER_COUNT_6",
			"STICKER_COUNT_7",
			"STICKER_COUNT_8",
			"STICKER_COUNT_9",
			"STICKER_COUNT_10",
			"STICKER_COUNT_11",
			"STICKER_COUNT_12",
			"STICKER_COUNT_13",
			"STICKER_COUNT_14",
			"STICKER_COUNT_15"};

}
