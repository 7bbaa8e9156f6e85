// Stand-in for the zzhoujay RichText library's link-click callback.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {

    /** 返回 true 表示已处理，不再交给浏览器打开 */
    boolean urlClicked(String url);
}
