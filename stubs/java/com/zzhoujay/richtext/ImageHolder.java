// Stand-in for the zzhoujay RichText library's ImageHolder: one <img> of the rendered text and
// the size it is shown at.
package com.zzhoujay.richtext;

public class ImageHolder {

    private final String mSource;
    private final int mPosition;
    private int mWidth;
    private int mHeight;

    public ImageHolder(String source, int position) {
        mSource = source;
        mPosition = position;
    }

    public String getSource() {
        return mSource;
    }

    public int getPosition() {
        return mPosition;
    }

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
