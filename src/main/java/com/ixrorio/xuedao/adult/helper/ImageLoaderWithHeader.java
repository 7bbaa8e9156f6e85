/*
 * Universal Image Loader downloader that adds fixed Referer and User-Agent headers to each HTTP
 * connection it opens, so servers that check the referer still serve the images; it only takes
 * effect once registered as the loader's downloader.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * UIL图片下载器：请求图片时带上请求头（防盗链）
 */
public class ImageLoaderWithHeader extends BaseImageDownloader {

    public ImageLoaderWithHeader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        conn.setRequestProperty("Referer", "https://www.learnapp.example");
        conn.setRequestProperty("User-Agent", "Android");
        return conn;
    }
}
