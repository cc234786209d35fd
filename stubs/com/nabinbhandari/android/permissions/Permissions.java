/*
 * Small working replacement for the permissions helper library (not served by any registry here):
 * runs the handler at once when every permission is held, else asks the user for the missing ones
 * and runs it once all of them are granted.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    static PermissionHandler pendingHandler;

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Titles of the library's own dialogs; this replacement asks through the system alone. */
    public static class Options {
        public Options setSettingsDialogTitle(String title) {
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            return this;
        }
    }
}
