/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and Base64-encodes the
 * ciphertext without line breaks. Both directions return the input unchanged when the cipher step
 * throws.
 */
package com.ixrorio.xuedao.adult.utils;

import android.util.Base64;

import com.ixrorio.xuedao.adult.app.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/ECB/PKCS5Padding，密钥为ApiSecretKey的前16字节，结果Base64）
 */
public class AESUtils {

    private static SecretKeySpec getKey() {
        // Arrays.copyOf cuts a longer key down to 16 bytes and pads a shorter one with zero bytes.
        // The result is always a 128-bit key.
        byte[] key = Arrays.copyOf(AppConstants.ApiSecretKey.getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * 加密
     */
    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            return content;
        }
    }

    /**
     * 解密，非密文时原样返回
     */
    public static String decrypt(String content) {
        // Empty input is returned before any Base64 decoding is tried.
        if (content == null || content.length() == 0) {
            return content;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return content;
        }
    }
}
