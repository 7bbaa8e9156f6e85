/*
 * Builds xUtils3 RequestParams from a map and starts GET, POST, multipart upload or download
 * requests, returning a handle that can cancel them. GET and POST also add a default
 * search_class_id_bj query parameter from setParams, unless the map already has that key. Uploads
 * and downloads do not add it.
 */
package com.ixrorio.xuedao.adult.helper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求工具类（xUtils3）
 */
public class XUtil {

    //默认参数：当前专业id
    private static String mMajorId;

    /**
     * 设置默认参数（启动时保存的专业id）
     */
    public static void setParams(String majorId) {
        // Setting this to null or an empty string turns off the default parameter.
        mMajorId = majorId;
    }

    /**
     * 发送get请求
     */
    public static <T> Callback.Cancelable Get(String url, Map<String, ?> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Values go through String.valueOf, so a null value is sent as the text "null".
                params.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        addDefault(params, map);
        return x.http().get(params, callback);
    }

    /**
     * 发送post请求
     */
    public static <T> Callback.Cancelable Post(String url, Map<String, ?> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Map entries go in the body, but the default id still goes into the query string
                // through addDefault.
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        addDefault(params, map);
        return x.http().post(params, callback);
    }

    /**
     * 上传文件（multipart，File类型的值作为文件上传）
     */
    public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, ?> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Only File values become file parts. Every other value is sent as a text field.
                if (entry.getValue() instanceof File) {
                    params.addBodyParameter(entry.getKey(), (File) entry.getValue());
                } else {
                    params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return x.http().post(params, callback);
    }

    /**
     * 下载文件（支持断点续传）
     */
    public static <T> Callback.Cancelable DownLoadFile(String url, String filepath, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // Auto-resume continues a partial file at filepath, and turning auto-rename off keeps the
        // saved name exactly as filepath.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(filepath);
        return x.http().get(params, callback);
    }

    //未带专业id的请求补上默认专业id
    private static void addDefault(RequestParams params, Map<String, ?> map) {
        // For example, after setParams("12"), Get(url, null, cb) adds search_class_id_bj=12, while
        // a map that already has that key keeps the caller's value.
        if (mMajorId != null && mMajorId.length() > 0
                && (map == null || !map.containsKey("search_class_id_bj"))) {
            params.addQueryStringParameter("search_class_id_bj", mMajorId);
        }
    }
}
