/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.quavetia.temas.util;

import android.os.Environment;

public final class StorageHelper {

    private StorageHelper() {
    }

    public static boolean isExternalStorageReadableAndWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
