// Stand-in for the zzhoujay RichText library's builder: collects the options the app sets and
// renders into a TextView.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichTextConfig {

    final String source;
    boolean autoFix = true;
    boolean clickable = true;
    int scaleType;
    int placeHolder;
    OnUrlClickListener urlClickListener;
    ImageFixCallback imageFixCallback;

    RichTextConfig(String source) {
        this.source = source;
    }

    /** true 时图片按 TextView 宽度缩放 */
    public RichTextConfig autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichTextConfig clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * scaleType is stored but never read in this stub, whereas the library uses it when sizing
     * images.
     */
    public RichTextConfig scaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** 图片加载完成前显示的资源 */
    public RichTextConfig placeHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public RichTextConfig urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public RichTextConfig fix(ImageFixCallback callback) {
        this.imageFixCallback = callback;
        return this;
    }

    public RichText into(TextView textView) {
        RichText richText = new RichText(this, textView);
        richText.generate();
        return richText;
    }
}
