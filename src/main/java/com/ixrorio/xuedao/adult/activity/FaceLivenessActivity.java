/*
 * Runs liveness detection on camera preview frames, using the action list from the face SDK
 * config's liveness type list. Each preview start with a camera fetches the liveness strategy and
 * configures it with that list, the preview and detect rectangles, and this callback. Stopping
 * preview resets and clears the strategy. onLivenessCompletion sets the inherited completion flag
 * on the first OK result, after which frames and further callbacks are ignored.
 */
package com.ixrorio.xuedao.adult.activity;

import android.hardware.Camera;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;

import java.util.HashMap;

/**
 * 功  能：活体检测（按配置的动作：眨眼、摇头、张嘴...）
 */
public class FaceLivenessActivity extends BaseFaceActivity implements ILivenessStrategyCallback {
    //活体策略
    private ILivenessStrategy mILivenessStrategy;

    @Override
    public void startPreview() {
        super.startPreview();
        if (mCamera != null) {
            mILivenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
            mILivenessStrategy.setLivenessStrategyConfig(FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList(),
                    mPreviewRect, mDetectRect, this);
        }
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
            mILivenessStrategy = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mIsCompletion && mILivenessStrategy != null) {
            mILivenessStrategy.livenessStrategy(data);
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // Once success has been reached, later callbacks cannot overwrite the success tip.
        if (mIsCompletion) {
            return;
        }
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
            mTipsBottomView.setText("检测成功");
        } else if (message != null) {
            mTipsBottomView.setText(message);
        }
    }
}
