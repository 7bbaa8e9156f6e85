// Stand-in for the zzhoujay RichText library: renders HTML into a TextView with
// android.text.Html, loads <img> through Universal Image Loader and routes link clicks.
package com.zzhoujay.richtext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class RichText {

    private static File sCacheDir;

    private final RichTextConfig mConfig;
    private final TextView mTextView;

    RichText(RichTextConfig config, TextView textView) {
        mConfig = config;
        mTextView = textView;
    }

    /** 图片缓存目录 */
    public static void initCacheDir(Context context) {
        // Only the folder is created; nothing in this stub writes images into it.
        sCacheDir = new File(context.getCacheDir(), "richText");
        sCacheDir.mkdirs();
    }

    public static RichTextConfig from(String source) {
        return new RichTextConfig(source);
    }

    void generate() {
        Spanned spanned = Html.fromHtml(mConfig.source == null ? "" : mConfig.source,
                Html.FROM_HTML_MODE_LEGACY, mImageGetter, null);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        for (URLSpan span : ssb.getSpans(0, ssb.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.removeSpan(span);
            if (mConfig.clickable) {
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mConfig.urlClickListener == null || !mConfig.urlClickListener.urlClicked(url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            widget.getContext().startActivity(intent);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTextView.setText(ssb);
        if (mConfig.clickable) {
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private final Html.ImageGetter mImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            final ImageHolder holder = new ImageHolder();
            final HolderDrawable drawable = new HolderDrawable();
            // Setting a placeholder resource only gives a blank here, because the placeholder is
            // set but this drawable's 1x1 bounds are never enlarged before loading completes.
            if (mConfig.placeHolder != 0) {
                drawable.inner = mTextView.getContext().getResources().getDrawable(mConfig.placeHolder, null);
            }
            drawable.setBounds(0, 0, 1, 1);
            if (mConfig.imageFixCallback != null) {
                mConfig.imageFixCallback.onInit(holder);
                mConfig.imageFixCallback.onLoading(holder);
            }
            // If Universal Image Loader was never initialised, the image stays a 1x1 blank and no
            // failure callback runs.
            if (!ImageLoader.getInstance().isInited()) {
                return drawable;
            }
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    holder.setWidth(width);
                    holder.setHeight(height);
                    if (mConfig.imageFixCallback != null) {
                        mConfig.imageFixCallback.onSizeReady(holder, width, height, new ImageHolder.SizeHolder(width, height));
                        mConfig.imageFixCallback.onImageReady(holder, width, height);
                    }
                    // 自动适配时按 TextView 可用宽度等比缩小
                    int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                    if (mConfig.autoFix && maxWidth > 0 && holder.getWidth() > maxWidth) {
                        holder.setHeight(holder.getHeight() * maxWidth / holder.getWidth());
                        holder.setWidth(maxWidth);
                    }
                    drawable.inner = new BitmapDrawable(mTextView.getResources(), bitmap);
                    drawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
                    drawable.inner.setBounds(0, 0, holder.getWidth(), holder.getHeight());
                    // 重新设置文本使图片尺寸生效
                    mTextView.setText(mTextView.getText());
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (mConfig.imageFixCallback != null) {
                        mConfig.imageFixCallback.onFailure(holder, new Exception(String.valueOf(failReason.getType())));
                    }
                }
            });
            return drawable;
        }
    };

    /** 占位 Drawable，图片加载后替换内容 */
    private static class HolderDrawable extends Drawable {
        Drawable inner;

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.setBounds(getBounds());
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
