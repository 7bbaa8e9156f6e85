/*
 * Adapts the image picker's ImageLoader interface to the Universal Image Loader singleton, which
 * must already be initialised; clearMemoryCache clears that singleton's shared memory cache.
 */
package com.ixrorio.xuedao.adult.helper;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImagePicker的图片加载器（用UIL加载本地图片）
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        String uri = path.startsWith("http") || path.startsWith("file://") ? path : "file://" + path;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void clearMemoryCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }
}
