/*
 * Feeds camera preview frames to the face SDK's detect strategy until a face is captured. Each
 * time preview starts with a camera, the strategy is fetched and configured with the preview and
 * detect rectangles. When preview stops, it is reset and dropped. Results come back through
 * onDetectCompletion, which sets the inherited completion flag on the first OK status.
 */
package com.ixrorio.xuedao.adult.activity;

import android.hardware.Camera;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;

import java.util.HashMap;

/**
 * 功  能：人脸采集（百度人脸识别SDK检测相机画面）
 */
public class FaceDetectActivity extends BaseFaceActivity implements IDetectStrategyCallback {
    //检测策略
    private IDetectStrategy mIDetectStrategy;

    @Override
    public void startPreview() {
        super.startPreview();
        if (mCamera != null) {
            mIDetectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
            mIDetectStrategy.setDetectStrategyConfig(mPreviewRect, mDetectRect, this);
        }
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        if (mIDetectStrategy != null) {
            mIDetectStrategy.reset();
            mIDetectStrategy = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped once capture has succeeded, or while no strategy exists, for example
        // before preview has started or after it has stopped.
        if (!mIsCompletion && mIDetectStrategy != null) {
            mIDetectStrategy.detectStrategy(data);
        }
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (mIsCompletion) {
            return;
        }
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
            mTipsBottomView.setText("采集成功");
        } else if (message != null) {
            mTipsBottomView.setText(message);
        }
    }
}
