/*
 * Shares download bookkeeping through public statics: storage paths, string-keyed maps for state,
 * completed size and total size, a pause flag and a counter.
 */
package com.ixrorio.xuedao.adult.app;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class DownloadMember {
    /**
     * Read when the class loads, so the final paths below are fixed from then on.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    //文件保存地址
    public final static String savePath = rootPath + "/xuedao/adult/file/";
    //图片保存地址
    public final static String savePhotoPath = rootPath + "/xuedao/AppliedTalents/photo/";
    public final static String saveDocPath = rootPath + "/xuedao/AppliedTalents/doc/";
    /**
     * 下载状态
     */
    public static Map<String, Integer> state = new HashMap<>();
    /**
     * 已完成大小的缓存
     */
    public static Map<String, Integer> completeSizes = new HashMap<>();
    /**
     * 文件总大小的缓存
     */
    public static Map<String, Integer> fileSizes = new HashMap<>();


    public static boolean isPause = false;

    public static int loading = 0;
}
