/*
 * Builds the request token by passing AppConstants.ApiSecretKey followed by today's local date as
 * yyyyMMdd to MD5.getMD5Str, so the token changes at local midnight.
 */
package com.ixrorio.xuedao.adult.utils;

import com.ixrorio.xuedao.adult.app.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口令牌：MD5(ApiSecretKey + 当天日期yyyyMMdd)
 */
public class TokenUtils {

    public static String getToken() {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return MD5.getMD5Str(AppConstants.ApiSecretKey + date);
    }
}
