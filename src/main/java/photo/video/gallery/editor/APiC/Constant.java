/*
 * Shared numbers and string keys. TIMEOUT works out to 1000 * 60 * 1 = 60000 ms, one minute, and
 * DEFAULT_INTENT 108 is the request code ChangeConstants passes to every startActivityForResult.
 */
package photo.video.gallery.editor.APiC;

public class Constant {
	/**
	 * Most values repeat the constant's name, but UPDATEAPPDATAAppIcon and
	 * NOTIFICATION_GENERATE_COUNT hold lower-case strings, so match on the value, not the name.
	 */
	public static final String LAST_META_DATE = "LAST_META_DATE";
	public static final String REFRESH_FRAGMENT = "REFRESH_FRAGMENT";
	/**
	 * Default request code used with startActivityForResult.
	 */
	public static final int DEFAULT_INTENT = 108;

	/** Default network Resolve TimeOut time | in Millisecond */
	public static final int TIMEOUT = 1000 * 60 * 1;

	/**
	 * apppattren
	 **/
	public static final String ANSWER = "ANSWER";
	public static final String FLAG_QUESTION = "FLAG_QUESTION";
	public static final String APP_PATTREN = "APP_PATTREN";
	public static final String APP_PATTREN_OK = "APP_PATTREN_OK";
	public static final String APP_PATTREN_OK2 = "APP_PATTREN_OK2";

	public static final String FLAG_SET_LOCK = "FLAG_SET_LOCK";
	public static final String FRIST_TIME_VIDEO = "FRIST_TIME_VIDEO";
	public static final String UPDATEAPPDATAAppIcon = "updateappdataIcon";

	/********************************** Notification Generate Count *********************************************************/
	public static final String NOTIFICATION_GENERATE_COUNT = "notification_generate_count";

	public static final String FLAG_REFRESH_MAIN = "FLAG_REFRESH_MAIN";
	public static final String FLAG_REFRESH_WHOLE = "FLAG_REFRESH_WHOLE";
	public static final String FLAG_REFRESH_PAGER = "FLAG_REFRESH_PAGER";
	public static final String FLAG_REFRESH_SAVE = "FLAG_REFRESH_SAVE";
}
