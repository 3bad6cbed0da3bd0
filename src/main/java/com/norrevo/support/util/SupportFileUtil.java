/*
 * Recursive helpers for the file tree: summing sizes, deleting a folder and everything under it,
 * and rendering a byte count in binary units.
 */
package com.norrevo.support.util;

import java.io.File;
import java.text.DecimalFormat;

public class SupportFileUtil {

    /**
     * The bytes of all files under dir, or the file's own length.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0 bytes.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes dir with everything under it.
     */
    public static void delDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children go first because File.delete fails on a folder that still has entries.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delDir(child);
            }
        }
        dir.delete();
    }

    /**
     * A size for people, such as "0B", "512B", "1.50KB" or "2.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Units step by 1024: 1536 bytes is 1.5 KB and prints as 1.50KB; 1024 * 1024 * 1024
            // still fits in an int.
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
