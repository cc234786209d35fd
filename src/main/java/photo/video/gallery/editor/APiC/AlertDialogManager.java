/*
 * Shows one message dialog at a time plus short toasts, and sends any thrown exception to
 * Debug.PrintException instead of passing it up. Both dialog builders first call
 * dismissAlertDialog and then keep the new dialog in materialDialog, so a later call or an
 * explicit dismiss closes whatever is on screen. Dialogs are built on the context from
 * Utils.GetDialogContext, and their buttons are tinted with the primary color after show().
 */
package photo.video.gallery.editor.APiC;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import photo.video.gallery.editor.R;

public class AlertDialogManager {
	public String TAG = AlertDialogManager.class.getSimpleName();
	/**
	 * The one dialog this manager may have open; null when none is shown or after
	 * dismissAlertDialog.
	 */
	private AlertDialog materialDialog;

	public void dismissAlertDialog() {
		try {
			if (materialDialog != null) {
				if (materialDialog.isShowing())
					materialDialog.dismiss();
				// cancel() runs even when the dialog was not showing, and the field is then
				// cleared, so a repeated call does nothing.
				materialDialog.cancel();
				materialDialog = null;
			}

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void showAlertDialog(final Activity activity, String msg,
			boolean cancelable, final boolean isFinish) {

		try {// Dismiss Existing Alert Dialog
			dismissAlertDialog();

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Utils.GetDialogContext(activity));
			builder.setMessage(msg);
			builder.setCancelable(cancelable);
			builder.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							try {
								if (dialogInterface != null)
									dialogInterface.dismiss();
								// When isFinish is true, tapping OK closes the dialog and also
								// finishes the activity passed in; a back press, allowed only when
								// cancelable is true, does not finish it because no cancel
								// listener is set.
								if (isFinish)
									activity.finish();
							} catch (Exception e) {
								Debug.PrintException(e);
							}
						}
					});

			
			materialDialog = builder.create();
			materialDialog.show();
			// getButton returns the button only once show() has built the dialog's views, so the
			// tint has to come after show().
			materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

		} catch (Exception e) {
			Debug.PrintException(e);
		}

	}

	public void showAlertToast(Context con, String msg) {
		try {
			Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void showNointernetSettingDialog(final Activity activity,
			String title, String msg) {
		try {// Dismiss Existing Alert Dialog
			dismissAlertDialog();

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Utils.GetDialogContext(activity));

			builder.setTitle(title);
			builder.setMessage(msg);
			// Not cancelable, so the user must pick Settings or Cancel to close it.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.btn_settings,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							try {
								if (dialogInterface != null) {
									dialogInterface.dismiss();
								}
								// Opens the Wi-Fi settings screen with request code 0 rather than
								// Constant.DEFAULT_INTENT, so the result returns to the activity
								// under 0.
								activity.startActivityForResult(new Intent(
										Settings.ACTION_WIFI_SETTINGS), 0);
							} catch (Exception e) {
								Debug.PrintException(e);
							}
						}
					});
			builder.setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							try {
								if (dialogInterface != null) {
									dialogInterface.dismiss();
								}
							} catch (Exception e) {
								Debug.PrintException(e);
							}
						}
					});

			materialDialog = builder.create();
			materialDialog.show();

			materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
					.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
			materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

		} catch (Exception e) {
			Debug.PrintException(e);
		}

	}
}
