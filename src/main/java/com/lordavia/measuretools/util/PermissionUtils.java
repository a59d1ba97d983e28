/*
 * isGranted scans the paired arrays up to the shorter length, and the first entry naming the
 * permission decides. An absent permission, or the empty arrays of a cancelled request, counts as
 * not granted.
 */
package com.lordavia.measuretools.util;

import android.content.pm.PackageManager;

/**
 * Reads a runtime permission's outcome from onRequestPermissionsResult's arrays.
 */
public class PermissionUtils {

    public static boolean isGranted(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].equals(permission)) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
