/*
 * Checks that a password has at least one ASCII letter and one ASCII digit, and can optionally
 * reject every other character.
 */
package com.ixrorio.xuedao.adult.utils;

/**
 * 密码校验
 */
public class PwdCheckUtil {

    /**
     * 必须同时包含字母和数字
     *
     * @param allowSymbol 是否允许字母数字以外的字符
     */
    public static boolean isLetterDigit(String str, boolean allowSymbol) {
        if (str == null) {
            return false;
        }
        boolean isDigit = false;
        boolean isLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                isDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                isLetter = true;
            } else if (!allowSymbol) {
                return false;
            }
        }
        return isDigit && isLetter;
    }
}
