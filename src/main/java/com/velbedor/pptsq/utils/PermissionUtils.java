/*
 * Answers whether a permission is granted. On Android 11 and later, all-files access is checked
 * with the storage-manager query; on older versions the write-storage permission is checked in its
 * place, and every other name goes to the context's own check.
 */
package com.velbedor.pptsq.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/** Whether the app holds a permission; all-files access counts as the storage permission before Android 11. */
public class PermissionUtils {
    public static boolean checkPermission(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
