/*
 * Reads an image file into memory in 4 KB chunks and returns its bytes as Base64 text. NO_WRAP
 * keeps the text on a single line. Any failure to open or read the file returns null.
 */
package com.ixrorio.xuedao.adult.helper;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 人脸认证辅助
 */
public class AliFaceHelper {

    /**
     * 图片文件转Base64，失败返回null
     */
    public static String imageToBase64(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
