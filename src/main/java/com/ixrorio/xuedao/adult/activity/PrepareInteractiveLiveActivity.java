/*
 * Shows a live session's title and HTML introduction before the session starts. onCreate applies a
 * translucent status bar, then reads live_id, live_title and live_intro from the intent and fills
 * the two text views. The back and start views share one click listener, in which the back button
 * finishes the activity.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;

/**
 * 互动直播准备页面
 */

public class PrepareInteractiveLiveActivity extends BaseHeaderActivity {

    private ImageButton backBtn;
    private TextView liveTitle, liveIntro, liveStart;
    private int liveId;
    private String liveTitleStr, liveIntroStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_interactive_live);
        // Runs after setContentView so that the layout it adjusts already exists.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initInteractiveLive();
    }

    private void initInteractiveLive() {
        Intent intent = getIntent();
        // liveId defaults to 0 when the extra is missing; the title and intro strings are null
        // when absent.
        liveId = intent.getIntExtra("live_id", 0);
        liveTitleStr = intent.getStringExtra("live_title");
        liveIntroStr = intent.getStringExtra("live_intro");

        liveStart = (TextView) findViewById(R.id.interactive_live_start);
        liveStart.setOnClickListener(mOnClickListener);

        liveTitle = (TextView) findViewById(R.id.interactive_live_title);
        liveTitle.setText(liveTitleStr);

        liveIntro = (TextView) findViewById(R.id.interactive_live_intro);
        // The intro is HTML and is rendered as styled text through Html.fromHtml, unlike the
        // title, which is set as plain text.
        liveIntro.setText(Html.fromHtml(liveIntroStr));

        backBtn = (ImageButton) findViewById(R.id.interactive_live_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /************************************************监听器******************************************************************************/

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.interactive_live_back_btn:
                    finish();
                    break;
            }
        }
    };
}
