/*
 * Holds a blank-string check and draws the first character of a title as a green rounded tag with
 * white text. setDrawableInTxt puts a TagSpan over index 0. The span reports its width through
 * getSize and paints the tag in draw, shrinking the shared paint for the tag and restoring it
 * afterwards.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * 文字工具
 */
public class TextUtil {

    /**
     * Whitespace-only strings count as empty, as does null.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 标题前加“免费”标签（替换开头的空格）
     */
    public static void setDrawableInTxt(Context context, String text, TextView textView) {
        // Text must be non-null; an empty string gets no tag, and a non-empty one has its first
        // character hidden on screen behind the tag.
        SpannableString spannable = new SpannableString(text);
        if (text.length() > 0) {
            // Padding is 4 dp converted to pixels and serves as side spacing and corner radius.
            spannable.setSpan(new TagSpan(DensityUtil.dip2px(context, 4)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    //绿色圆角标签
    private static class TagSpan extends ReplacementSpan {
        private static final String TAG = "免费";
        private int mPadding;

        TagSpan(int padding) {
            mPadding = padding;
        }

        /**
         * Width is 0.8 of the tag text measured at full size plus three paddings, while draw fills
         * about that text width plus two paddings, leaving roughly one padding of gap after the
         * tag: with text 30 px wide and padding 8 px the span takes 24 + 24 = 48 px and the green
         * box about 40 px.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) (paint.measureText(TAG) * 0.8f) + mPadding * 3;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Size and colour are saved because the same paint draws the rest of the line and must
            // be handed back as it came in.
            float textSize = paint.getTextSize();
            int color = paint.getColor();
            paint.setTextSize(textSize * 0.8f);
            float width = paint.measureText(TAG) + mPadding * 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The box runs from the ascent to the descent of the reduced font around baseline y,
            // starting at the span's x.
            RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
            paint.setColor(Color.parseColor("#4CAF50"));
            canvas.drawRoundRect(rect, mPadding, mPadding, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(TAG, x + mPadding, y, paint);
            paint.setTextSize(textSize);
            paint.setColor(color);
        }
    }
}
