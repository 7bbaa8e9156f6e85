/*
 * Verifies a face against a photo that was already taken, without using the camera. The photo
 * comes from the "path" extra and is shown in place of the camera surface, then verification
 * starts immediately. A match sets result 31 and finishes; both restart callbacks simply finish
 * and return to the caller.
 */
package com.ixrorio.xuedao.adult.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 功  能：把拍好的照片和本人照片比对（上课签到等），通过返回31，放弃返回41
 */
public class VerifaceActivity extends BaseFaceActivity implements BaseFaceActivity.RestartLisenter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the inherited imageUrl field before verification starts.
        imageUrl = getIntent().getStringExtra("path");
        setOnRestartLisenter(this);
        //显示拍好的照片
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
        mSurfaceView.setVisibility(View.GONE);
        // Index 0 adds the photo as the first child, so it is drawn beneath the tips and buttons
        // already in the layout.
        mParentLayout.addView(photo, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mTipsBottomView.setText("正在比对照片...");
        startVerify();
    }

    //不需要相机
    @Override
    public void startPreview() {
    }

    @Override
    public void dealErrorInfo(String title, String content) {
        super.dealErrorInfo(title, content);
        // After an error the skip control is made visible in addition to the base handling.
        skip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onVerifySuccess() {
        setResult(31);
        finish();
    }

    //重新拍照
    @Override
    public void onRestartIdentify() {
        // No result is set on this path, so the caller receives the default cancelled result.
        finish();
    }

    @Override
    public void onForceRestartIdentify() {
        finish();
    }

    @Override
    public void onStopPreview() {
    }
}
