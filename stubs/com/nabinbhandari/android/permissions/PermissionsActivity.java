/*
 * Small working replacement for the permissions helper library (not served by any registry here):
 * runs the handler at once when every permission is held, else asks the user for the missing ones
 * and runs it once all of them are granted.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the missing permissions; the app's manifest declares it, as there is no manifest merger.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.pendingHandler = null;
        if (handler == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        handler.onGranted();
    }
}
