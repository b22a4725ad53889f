/*
 * Empties the app's internal and external cache directories. Nested folders are walked depth-first
 * so the files are removed before the folders holding them. The two cache roots themselves are
 * kept.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的文件缓存（内部和外部 cache 目录）
 */
public class CacheUtils {

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        // The external cache dir can be null, for example when external storage is unavailable.
        // deleteContents returns early for null.
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or when the directory can't be read, and that
        // case is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory is emptied first, because File.delete removes only empty
                // directories.
                deleteContents(file);
            }
            // The result of delete is not checked, so a file that cannot be removed simply stays
            // and the loop moves on.
            file.delete();
        }
    }
}
