/*
 * Liveness-check variant of the capture flow. On success it saves the best frame and starts
 * verification; on a timeout it reports the error. Before every start or restart it rebuilds the
 * SDK's liveness action list with setFaceConfig, so each attempt may ask for a different random
 * set of actions. It sets faceAction to 2 and registers itself as the restart listener.
 */
package com.ixrorio.xuedao.adult.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.ixrorio.xuedao.adult.utils.ImageSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BdFaceLivenessActivity extends FaceLivenessActivity implements BaseFaceActivity.RestartLisenter {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceAction = 2;
        setOnRestartLisenter(this);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            stopPreview();

            Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage" + 0));
            long time = System.currentTimeMillis();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuedao/adult/file/";
            ImageSaveUtil.saveBitmap(path,
                    "picture_" + time + ".jpg",
                    bitmap);
            imageUrl = path + "picture_" + time + ".jpg";
            startVerify();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            stopPreview();
            dealErrorInfo("人脸采集超时","");
            // For identifyType 10, a timeout also sends message 7 to the handler.
            if (identifyType == 10) {
                mMyHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onRestartIdentify() {
        // The config is reset before the preview restarts, so the new attempt uses a fresh action
        // list.
        setFaceConfig();
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
        startPreview();
    }

    @Override
    public void onForceRestartIdentify() {
        try {
            stopPreview();
        } catch (Exception e) {
        }
        setFaceConfig();
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
        startPreview();
    }

    @Override
    public void onStopPreview() {
        try {
            stopPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setFaceConfig();
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
    }

    /**
     * Builds the liveness action list from actionNum: zero means blink only; otherwise actionNum
     * distinct actions are drawn at random from the seven candidates below.
     */
    private void setFaceConfig() {


        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> list = new ArrayList<LivenessTypeEnum>();
        List<LivenessTypeEnum> limitationList = new ArrayList<LivenessTypeEnum>();

        list.add(LivenessTypeEnum.Eye);

        // With actionNum 0, only Eye is set, and the random-mode options are left untouched.
        if (actionNum == 0) {
            config.setLivenessTypeList(list);
            FaceSDKManager.getInstance().setFaceConfig(config);
            return;
        }

        list.add(LivenessTypeEnum.HeadLeft);
        list.add(LivenessTypeEnum.HeadRight);
        list.add(LivenessTypeEnum.HeadUp);
        list.add(LivenessTypeEnum.HeadDown);
        list.add(LivenessTypeEnum.HeadLeftOrRight);
        list.add(LivenessTypeEnum.Mouth);

        Random rand = new Random();
        Set<LivenessTypeEnum> randomSet = new HashSet<LivenessTypeEnum>();
        // The set drops repeats, so drawing continues until it holds actionNum distinct actions;
        // for example, with actionNum 2, draws of Mouth, Mouth, HeadUp stop after the third draw
        // with {Mouth, HeadUp}.
        while (randomSet.size() < actionNum) {
            randomSet.add(list.get(rand.nextInt(list.size())));
        }

        // The list's order follows the HashSet's iteration order, not the order of the draws.
        for (LivenessTypeEnum livenessTypeEnum : randomSet) {
            limitationList.add(livenessTypeEnum);
        }
        // The limited list replaces the config's list, and random mode is switched on before the
        // config is written back to the SDK manager.
        config.setLivenessTypeList(limitationList);
        config.setLivenessRandom(true);
        config.setLivenessRandomCount(3);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
