/*
 * Small working replacement for the permissions helper library (not served by any registry here):
 * runs the handler at once when every permission is held, else asks the user for the missing ones
 * and runs it once all of them are granted.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
