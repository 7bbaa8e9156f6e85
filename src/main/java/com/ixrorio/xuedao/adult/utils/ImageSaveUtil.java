/*
 * Writes a bitmap as a full-quality JPEG into a named file, creating the folder first, and reports
 * success as a boolean.
 */
package com.ixrorio.xuedao.adult.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存图片
 */
public class ImageSaveUtil {

    /**
     * 将图片以JPEG保存为 dir/fileName
     */
    public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            // An existing file with the same name is overwritten.
            out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is also closed on failure, and any close error is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }
}
