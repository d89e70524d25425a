/*
 * Holds two key strings and static helpers for the storage root path and file sizes.
 */
package com.welvimex.phoneboosters.Util;

import android.os.Environment;

import java.io.File;

public class AppConnstants {

    public static final String ALREADY_CLEAN = "clean_already";
    public static final String RELEASED_MEMORY = "relased_memory";

    public static String getInternalDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static double filesize_in_megaBytes(File ft) {
        // Casting to double before dividing keeps the fraction: 1,572,864 bytes gives 1.5, and a
        // missing file, with length 0, gives 0.0.
        return ((double) ft.length() / (1024 * 1024));
    }

    public static double filesize_in_Bytes(File ft) {
        return ft.length();
    }
}
