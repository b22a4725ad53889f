/*
 * Reports whether every given permission is granted, stopping at the first one that is denied.
 */
package com.lanvomex.baseui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission check.
 */
public class PermissionUtil {
    /**
     * @return true when every permission is granted (always before Android 6.0)
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Before API 23 permissions are granted at install, so there is no runtime check to make.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty permissions array skips the loop and yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
