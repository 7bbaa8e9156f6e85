/*
 * Shows the version label and routes taps on the About screen. The back button closes the screen.
 * The agreement, privacy and permission entries each open UserProtocolActivity with a "type" extra
 * of 1, 2 or 3. The version text comes from the "version_name" extra of the starting intent.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

/**
 * 功  能：关于我们（版本号、用户协议、隐私政策、权限说明）
 */
public class AboutUsActivity extends BaseActivity {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent is built before the switch so each document case only has to set its
            // "type". The back and default cases return early, so the intent is then dropped
            // without starting anything.
            Intent intent = new Intent(AboutUsActivity.this, UserProtocolActivity.class);
            switch (v.getId()) {
                case R.id.about_us_back_btn:
                    finish();
                    return;
                case R.id.about_us_agreement:// 用户使用协议
                    intent.putExtra("type", 1);
                    break;
                case R.id.about_us_privacy:// 隐私政策
                    intent.putExtra("type", 2);
                    break;
                case R.id.about_us_permission:// 权限说明
                    intent.putExtra("type", 3);
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        String versionName = getIntent().getStringExtra("version_name");
        ((TextView) findViewById(R.id.about_us_version)).setText("版本号：V" + (versionName == null ? "" : versionName));
        findViewById(R.id.about_us_back_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.about_us_agreement).setOnClickListener(mOnClickListener);
        findViewById(R.id.about_us_privacy).setOnClickListener(mOnClickListener);
        findViewById(R.id.about_us_permission).setOnClickListener(mOnClickListener);
    }
}
