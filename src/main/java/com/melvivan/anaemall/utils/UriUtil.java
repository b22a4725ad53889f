/*
 * Turns an image Uri into a filesystem path. File and scheme-less Uris give their path directly,
 * and content Uris are queried for the MediaStore DATA column. When that yields nothing, the
 * content is copied into the app cache so that a real file still exists.
 */
package com.melvivan.anaemall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选图返回的 Uri 转成文件路径
 */
public class UriUtil {

    /**
     * file:// 直接取路径；content:// 先查 DATA 列，查不到时把内容复制到 cache 目录再返回该文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && !StringUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A failed query is only logged; control falls through to the copy rather than
            // returning null.
            LogUtils.e("UriUtil", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query throws, returns no row, lacks the column or holds a blank value.
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // The current time in the name keeps repeated picks from overwriting each other; the
        // ".jpg" suffix is fixed whatever the content is.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // openInputStream can return null; returning here happens before any file is
                // created.
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("UriUtil", e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
