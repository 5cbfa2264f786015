/*
 * Measures and empties the app's two cache folders by walking each folder tree recursively.
 * getTotalCacheSize adds the byte totals of the internal and external cache folders and turns the
 * sum into short text; clearAllCache removes everything below both folders.
 */
package com.belrolin.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class MyDataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir gives null when no external storage is available; getFolderSize
        // counts a null folder as 0, so the total then holds only the internal cache.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when a folder cannot be read, and such a folder counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are emptied before they are deleted because File.delete fails on a
                // folder that still holds files; a failed delete is ignored.
                deleteDir(child);
                child.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        // Example: 500 bytes gives "500B"; 1536 bytes is not below 1024 but is below 1048576, so
        // it gives "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }
}
