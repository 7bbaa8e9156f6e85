/*
 * Provides file helpers: cache paths that prefer external cache storage, file names taken from
 * URLs, and JPEG bitmaps written under a fixed folder on external storage.
 */
package com.ixrorio.xuedao.adult.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ixrorio.xuedao.adult.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuedao/adult/";

    /**
     * 缓存文件路径
     */
    public static String getCacheFilePath(String filename) {
        File dir = MyApplication.getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) {
            dir = MyApplication.getContext().getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator + filename;
    }

    /**
     * 从url中取文件名
     */
    public static String getFileName(String url) {
        String name = url;
        // The query string is removed first, so a slash inside it is never used. For example,
        // "a/b/c.mp4?x=1" gives "c.mp4", and text with no slash is returned whole.
        int index = name.indexOf('?');
        if (index != -1) {
            name = name.substring(0, index);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 保存图片到 xuedao/adult/dirName/，返回保存路径，失败返回空字符串
     */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        File dir = new File(ROOT + dirName);
        dir.mkdirs();
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The stream is closed in finally even when compress throws, and that exception
                // then leads to the empty-string return.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
