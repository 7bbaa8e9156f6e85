/*
 * Hosts a full-screen portrait camera that either takes a face photo or records a spoken-statement
 * video, depending on the camera_type extra read in initMyCamera. onCreate creates the permission
 * helper first. If camera, microphone and storage are already granted, it builds the camera at
 * once; otherwise the helper's onSucceed callback builds it. A captured photo is saved and passed
 * to VerifaceActivity along with the same identity extras. A finished recording, the left button
 * and the back key each close this screen with a fixed result code, and result codes from
 * VerifaceActivity are mapped to new codes for the caller.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ConfirmLisenter;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class MyCameraActivity extends Activity {
    private JCameraView mJCameraView;
    private TextView recordWord;
    private PermissionRequest mPermissionRequest;
    private List<String> permissions;
    //camera_type, 作为区别是取照片还是视频
    private int cameraType; //1：采集图片 2、3：采集学员相关视频
    /**
     * Read from the launching intent in initMyCamera and passed unchanged to VerifaceActivity
     * after a photo is taken.
     */
    private int identifyType;
    private int objectId;
    private String objectName;
    /**
     * Both stay null when the launching intent has no extras; either way they are forwarded as
     * serializable extras in captureSuccess.
     */
    private UserInfo mUserInfo;
    private UserInfo.StudentInfo mStudentInfo;

    /**
     * Camera library callbacks: a photo moves on to face verification, while a finished video
     * closes this screen.
     */
    private JCameraListener mJCameraLisenter = new JCameraListener() {
        @Override
        public void captureSuccess(Bitmap bitmap) {
            // FileUtil writes the bitmap under the "JCamera" name and returns its path. Only that
            // path goes into the intent, not the bitmap itself.
            String path = FileUtil.saveBitmap("JCamera", bitmap);
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("identify_type", identifyType);
            intent.putExtra("object_id", objectId);
            intent.putExtra("object_name", objectName);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mUserInfo);
            bundle.putSerializable("student_info", mStudentInfo);
            intent.putExtras(bundle);
            intent.setClass(MyCameraActivity.this, VerifaceActivity.class);
            // Request code 30; whatever VerifaceActivity returns arrives in onActivityResult,
            // which checks only the result code.
            startActivityForResult(intent, 30);
            Log.e("ffff", bitmap.getHeight() + "   " + bitmap.getWidth());
        }

        @Override
        public void recordSuccess(String url, Bitmap firstFrame) {
            Intent intent = new Intent();
            // The recorded file's url and first frame are not returned; the caller gets only
            // result code 101 with an empty intent.
            setResult(101, intent);
            finish();
        }
    };
    ConfirmLisenter mConfirmLisenter = new ConfirmLisenter() {
        @Override
        public void onConfirm() {
            // Photo mode confirms immediately, while video modes 2 and 3 first pause the video and
            // ask in a dialog. Any other cameraType makes confirm do nothing.
            if (cameraType == 1) {
                mJCameraView.confirmNow(1);
            } else if (cameraType == 2 || cameraType == 3) {
                mJCameraView.pauseVideo();
                // The dialog is not cancelable, so the user must pick a button: upload calls
                // confirmNow(2), and preview calls startVideo without confirming.
                new MaterialDialog.Builder(MyCameraActivity.this)
                        .limitIconToDefaultSize()
                        .content("请确认上传视频人像和口述内容完整，认证视频只可上传一次，不完整有可能影响到您的毕业。")
                        .positiveText("上传视频")
                        .negativeText("预览一下")
                        .cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                mJCameraView.confirmNow(2);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                mJCameraView.startVideo();
                            }
                        })
                        .show();
            }
        }
    };
    private ClickListener mClickListener = new ClickListener() {
        @Override
        public void onClick() {
            Intent intent = new Intent();
            setResult(3, intent);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_camera);
        // Must run before the check below, because it creates mPermissionRequest, which the else
        // branch uses.
        checkPermissions();
        permissions = new ArrayList<>();

        // With all three permission groups granted, the camera is built now. Otherwise
        // initMyCamera waits for onSucceed, and mJCameraView stays null until then.
        if (AndPermission.hasPermissions(this, Permission.Group.CAMERA, Permission.Group.MICROPHONE, Permission.Group.STORAGE)) {
            initMyCamera();
        } else {
            mPermissionRequest.requestPermission(Permission.Group.CAMERA, Permission.Group.MICROPHONE, Permission.Group.STORAGE);
        }


    }

    private void initMyCamera() {
        Intent intent = getIntent();
        // A missing camera_type defaults to photo mode (1), identify_type to 1, object_id to 0,
        // and object_name to null.
        cameraType = intent.getIntExtra("camera_type", 1);
        identifyType = intent.getIntExtra("identify_type", 1);
        objectId = intent.getIntExtra("object_id", 0);
        objectName = intent.getStringExtra("object_name");
        if (intent.getExtras() != null) {
            mUserInfo = (UserInfo) intent.getExtras().getSerializable("user_info");
            mStudentInfo = (UserInfo.StudentInfo) intent.getExtras().getSerializable("student_info");
        }
        mJCameraView = (JCameraView) findViewById(R.id.jcameraview);
        recordWord = (TextView) findViewById(R.id.record_word);
        mJCameraView.setTip("请对准面部头像点击按钮拍照");
        //设置视频保存路径
        mJCameraView.setSaveVideoPath(DownloadMember.savePath);
        mJCameraView.setMediaQuality(2000000);

        //JCameraView监听
        mJCameraView.setJCameraLisenter(mJCameraLisenter);
        mJCameraView.setLeftClickListener(mClickListener);
        mJCameraView.setConfirmLisenter(mConfirmLisenter);
        mJCameraView.setVisibility(View.VISIBLE);
        // Only 1 gives photo mode and only 2 gets the first statement text. A value of 3, or any
        // other value, falls to the last branch with the second statement text.
        if (cameraType == 1) {
            mJCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        } else if (cameraType == 2) {
            mJCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
            recordWord.setVisibility(View.VISIBLE);
            mJCameraView.setTip("长按进行录制，请确保人像完整显示在视频中，并完整口述以上文字");
            recordWord.setText("承诺书条款我已经认真阅读并清楚了解，我自愿参加本专业自考助学班学习，并郑重做出上述承诺，做一个合格的自考考生。");
        } else {
            mJCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
            recordWord.setVisibility(View.VISIBLE);
            mJCameraView.setTip("长按进行录制，请确保人像完整显示在视频中，并完整口述以上文字");
            recordWord.setText("我确认提交的个人信息完整并正确，如报考、毕业时因个人信息有误导致的问题，我本人负全责！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 30. A 31 from the next screen becomes
        // 32 for this activity's caller, a 41 becomes 42, and any other code leaves this screen
        // open.
        if (resultCode == 31) {
            Intent intent = new Intent();
            setResult(32, intent);
            finish();
        }
        if (resultCode == 41) {
            Intent intent = new Intent();
            setResult(42, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mJCameraView is null while permissions are still pending, so both lifecycle forwards are
        // guarded.
        if (mJCameraView != null) {
            mJCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mJCameraView != null) {
            mJCameraView.onPause();
        }
    }

    private void checkPermissions() {
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> grantPermissions) {
                // When permissions are granted later, this activity's onResume has already run
                // against a null view, so the newly built camera is resumed here.
                initMyCamera();
                if (mJCameraView != null) {
                    mJCameraView.onResume();
                }
            }

            @Override
            public void onComeback(List<String> comebackPermissions) {

            }

            // The two other callbacks do nothing, so without a grant the camera view is never set
            // up.
            @Override
            public void onFailed(List<String> deniedPermissions) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with result code 3, matching the left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(3, intent);
            finish();
        }

        return false;
    }

}
