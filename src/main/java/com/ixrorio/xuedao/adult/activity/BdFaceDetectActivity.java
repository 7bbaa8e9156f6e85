/*
 * Face detection screen. On a successful capture it saves the best frame as a JPEG under external
 * storage and starts verification; on a timeout it reports the error. It sets faceAction to 1 and
 * registers itself as the restart listener and as the VerifaceManager event listener. The restart
 * callbacks clear the completion flag and hide the failure views before starting the preview
 * again.
 */
package com.ixrorio.xuedao.adult.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.ixrorio.xuedao.adult.helper.VerifaceManager;
import com.ixrorio.xuedao.adult.myinterface.VerifaceLisenter;
import com.ixrorio.xuedao.adult.utils.ImageSaveUtil;

import java.util.HashMap;

public class BdFaceDetectActivity extends FaceDetectActivity
        implements BaseFaceActivity.RestartLisenter, VerifaceLisenter {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceAction = 1;
        setOnRestartLisenter(this);
        VerifaceManager.getInstance().setEventListener(this);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Acts only once the base class has marked the capture complete; the image is taken from
        // the "bestImage0" entry of the map.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            stopPreview();

            Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage" + 0));
            // One timestamp is used both to name the saved file and to build imageUrl, so the two
            // always refer to the same picture.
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
            Toast.makeText(BdFaceDetectActivity.this,"人脸采集超时",Toast.LENGTH_LONG).show();
            // For identifyType 10, a timeout also sends message 7 to the handler.
            if (identifyType == 10) {
                mMyHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onRestartIdentify() {
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
        startPreview();
    }

    @Override
    public void onForceRestartIdentify() {
        // The preview may already be stopped, so any exception from stopping is ignored and the
        // restart still goes ahead.
        try {
            stopPreview();
        } catch (Exception e) {
        }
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
    public void onVerifaceSuccess() {

    }

    @Override
    public void onVerifaceFailure() {

    }

    private void init(){

    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start begins from a clear state: completion flag off, tips text empty, and the
        // failure, skip and upload views hidden.
        mIsCompletion = false;
        mTipsBottomView.setText("");
        failedLayout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        uploadRemind.setVisibility(View.GONE);
    }
}
