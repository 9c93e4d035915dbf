/*
 * Measures and empties cache folders: getFolderSize sums file lengths recursively, getFormatSize
 * turns a byte count into a short unit string, and cleanApplicationData empties the app's cache
 * folders and any paths given.
 */
package com.vellarex.tzy_dk.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理：清理只删除文件夹里的内容，文件夹本身、数据库和配置（登录状态）都保留
 */
public class DataCleanManager {

    /**
     * 文件夹（或文件）的大小，单位字节；不存在时为0
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a missing path, so a file gives its own
        // length and a missing path gives 0.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 格式化大小，如 0 -> "0KB"，7168 -> "7KB"，1572864 -> "1.5MB"
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Each step divides by 1024 and stops at the first unit under 1024: 1572864 bytes is 1536
        // KB, then 1.5 MB.
        if (kiloByte < 1024) {
            return format(kiloByte) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format(megaByte) + "MB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return format(gigaByte) + "GB";
        }
        return format(gigaByte / 1024) + "TB";
    }

    private static String format(double value) {
        // Rounds half up to two decimals and then drops trailing zeros, so 7.00 prints as 7.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 清除内部缓存、外部缓存和给出的各个文件夹里的内容
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteFilesIn(context.getCacheDir());
        deleteFilesIn(context.getExternalCacheDir());
        if (filePaths != null) {
            for (String filePath : filePaths) {
                deleteFilesIn(new File(filePath));
            }
        }
    }

    private static void deleteFilesIn(File directory) {
        if (directory == null) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            // Subfolders are emptied first because File.delete removes only an empty folder; the
            // top folder passed in is kept.
            file.delete();
        }
    }
}
