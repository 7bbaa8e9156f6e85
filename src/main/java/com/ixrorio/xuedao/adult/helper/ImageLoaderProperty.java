/*
 * Builds Universal Image Loader display options for each kind of image, and each call returns a
 * new options object. All four methods cache in memory and on disk, follow EXIF orientation and
 * decode to RGB_565. They differ only in scale type and in the displayer used for rounded or
 * circular images.
 */
package com.ixrorio.xuedao.adult.helper;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * UIL图片显示配置
 */
public class ImageLoaderProperty {

    /**
     * 课程图片
     */
    public static DisplayImageOptions setCourseImageProperty() {
        // EXACTLY scales the image down to the target view size and keeps its aspect ratio.
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 课程图片（圆角）
     */
    public static DisplayImageOptions setCourseImageProperty2() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    /**
     * 轮播（大图）
     */
    public static DisplayImageOptions setSlideImageProperty() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 用户头像（圆形）
     */
    public static DisplayImageOptions setUserImageProperty() {
        // No scale type is set here, so the library default applies, and CircleBitmapDisplayer
        // crops the avatar to a circle.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }
}
