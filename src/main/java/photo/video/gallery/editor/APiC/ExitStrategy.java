/*
 * Opens a timed window in which canExit returns true: startExitDelay sets the flag and posts
 * runnable to clear it after delay ms, e.g. 2000 keeps it true for two seconds; shutDown drops the
 * pending runnable but leaves the flag unchanged.
 */
package photo.video.gallery.editor.APiC;

import android.os.Handler;

public class ExitStrategy {
	private static boolean isAbletoExit;
	private static Handler handler = new Handler();

	public static boolean canExit() {
		return isAbletoExit;
	}

	public static void startExitDelay(long delay) {
		isAbletoExit = true;
		handler.postDelayed(runnable, delay);
	}

	public static void shutDown() {
		handler.removeCallbacks(runnable);
	}

	static Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isAbletoExit = false;
		}
	};
}
