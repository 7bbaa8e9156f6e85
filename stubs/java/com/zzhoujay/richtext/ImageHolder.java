// Stand-in for the zzhoujay RichText library's ImageHolder: one <img> of the rendered text and
// the size it is shown at.
package com.zzhoujay.richtext;

public class ImageHolder {

    private int mWidth;
    private int mHeight;

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /** 图片原始尺寸 */
    public static class SizeHolder {
        private final int mWidth;
        private final int mHeight;

        public SizeHolder(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
