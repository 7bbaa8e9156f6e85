/*
 * Shrinks photos and corrects their EXIF rotation. customCompressImage reads the dimensions,
 * decodes with a power-of-two sample size, rotates, and writes an 80% JPEG into the app cache.
 * correctImage2 rotates a file in place at full quality. Both methods share rotate and save and
 * swallow exceptions.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩、旋转校正
 */
public class ImageUtil {

    private static final int MAX_SIZE = 1280;

    /**
     * 压缩图片（最长边不超过1280，JPEG 80%），返回压缩后路径，失败返回null
     */
    public static String customCompressImage(Context context, File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            // Doubles the sample size until the sampled long edge fits. A 4000x3000 photo tries
            // 4000, then 2000, then 1000, so the sample is 4 and the result is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return null;
            }
            // Rotation happens after sampling, so only the smaller bitmap is transformed.
            bitmap = rotate(bitmap, file.getAbsolutePath());
            // The output is named after the source file, so compressing the same file again
            // overwrites the earlier result.
            File out = new File(context.getCacheDir(), "compress_" + file.getName());
            save(bitmap, out, 80);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按EXIF方向旋转图片并覆盖原文件
     */
    public static void correctImage2(Context context, String path, String name) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Bitmap rotated = rotate(bitmap, path);
            // rotate returns the same object when no turn is needed, so the file is rewritten only
            // when its EXIF marks a rotation.
            if (rotated != bitmap) {
                save(rotated, new File(path), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap rotate(Bitmap bitmap, String path) throws Exception {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree = 0;
        // Only the 90, 180 and 270 orientations are handled. Mirrored and all other values keep
        // degree at 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Width and height swap for 90 and 270, and the filter flag smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void save(Bitmap bitmap, File file, int quality) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
