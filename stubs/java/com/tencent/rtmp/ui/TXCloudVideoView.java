// Stand-in for Tencent's com.tencent.rtmp.ui.TXCloudVideoView (video render view), written from the app's calls.
// A plain view: no video is decoded here; it shows whose stream it is bound to.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {
    private TextView mStateText;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mStateText = new TextView(context);
        mStateText.setTextColor(Color.WHITE);
        mStateText.setGravity(Gravity.CENTER);
        addView(mStateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // TRTCCloud 绑定/解绑画面时调用
    public void showStream(String text) {
        mStateText.setText(text);
    }
}
