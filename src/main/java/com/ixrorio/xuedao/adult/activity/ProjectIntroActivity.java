/*
 * Shows a course introduction passed in as HTML through the project_intro extra, or a no-content
 * message when it is missing or blank, with a back button that finishes the activity.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

/**
 * 课程介绍界面
 */

public class ProjectIntroActivity extends BaseActivity {

    private TextView projectIntro;
    private String introContent;
    private ImageButton backBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_intro);

        Intent intent = getIntent();
        introContent = intent.getStringExtra("project_intro");
        projectIntro = (TextView) findViewById(R.id.intro_content);
        // A null intro sets empty text instead of calling Html.fromHtml; otherwise the HTML is
        // rendered as styled text.
        projectIntro.setText(introContent == null ? "" : Html.fromHtml(introContent));

        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Both null and zero-length content show the no-content message; an empty string still
        // reaches fromHtml above and renders nothing.
        if (introContent == null || introContent.length() == 0) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("暂无内容");
        }

        backBtn = (ImageButton) findViewById(R.id.project_intro_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 点击事件监听器
     */

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.project_intro_back_btn:
                    finish();
                    break;
            }
        }
    };
}
