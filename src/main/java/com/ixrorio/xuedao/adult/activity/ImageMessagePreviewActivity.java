/*
 * Inflates the preview layout and keeps the "path" intent extra in a field.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.ixrorio.xuedao.adult.R;

/**
 * 类描述：消息经历展示图片
 */
public class ImageMessagePreviewActivity extends Activity {

    private String path;
    private CheckBox isOri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_message_preview);

        path = getIntent().getStringExtra("path");
    }

}
