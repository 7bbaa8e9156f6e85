/*
 * Base for the face capture and liveness screens. onCreate reads the verification parameters from
 * the intent and binds the shared face layout. The camera is opened in onResume and released in
 * onPause. A subclass puts a captured photo path in imageUrl and calls startVerify, which uploads
 * it as Base64, asks the server to compare it, records a pass and then calls onVerifySuccess. Each
 * failure along the way shows the failure panel through dealErrorInfo, and the retry button calls
 * an optional RestartLisenter.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.VerifaceManager;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 功  能：人脸采集/活体检测界面的基类：读取参数，把采集到的照片上传并和本人照片比对
 */
public class BaseFaceActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    //1 人脸采集，2 活体检测
    public int faceAction;
    //认证类型（11 考试，301 签署协议 ...）
    public int identifyType;
    //活体动作个数
    public int actionNum;
    //考试状态
    public int examStatus;
    public int objectId;
    public int ruleId;
    public String objectName;
    public UserInfo mUserInfo;
    //采集到的照片路径
    public String imageUrl;
    //是否采集完成
    public boolean mIsCompletion;
    //底部提示
    public TextView mTipsBottomView;
    //失败提示
    public View failedLayout;
    public TextView failedTitle, failedContent;
    //跳过
    public View skip;
    //上传中提示
    public View uploadRemind;
    public MyHandler mMyHandler;
    /**
     * Set through setOnRestartLisenter. While it is null, the retry button does nothing.
     */
    private RestartLisenter mRestartLisenter;
    //相机预览
    protected SurfaceView mSurfaceView;
    protected Camera mCamera;
    //预览区域、检测区域
    protected Rect mPreviewRect = new Rect();
    protected Rect mDetectRect = new Rect();

    /**
     * 重新识别的回调
     */
    public interface RestartLisenter {
        void onRestartIdentify();

        void onForceRestartIdentify();

        void onStopPreview();
    }

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 7 is acted on, and it only reveals the skip button; other messages are
            // ignored.
            if (msg.what == 7) {//采集超时，可以跳过
                skip.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.face_back_btn:
                    finish();
                    break;
                case R.id.face_retry_btn:
                    if (mRestartLisenter != null) {
                        mRestartLisenter.onForceRestartIdentify();
                    }
                    break;
                case R.id.face_skip_btn://跳过认证
                    // Result code 41 tells the caller that the user skipped verification rather
                    // than passed it.
                    setResult(41);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        identifyType = intent.getIntExtra("identify_type", 1);
        examStatus = intent.getIntExtra("exam_status", 0);
        objectId = intent.getIntExtra("object_id", 0);
        ruleId = intent.getIntExtra("rule_id", 0);
        objectName = intent.getStringExtra("object_name");
        mUserInfo = (UserInfo) intent.getSerializableExtra("user_info");
        // A user passed in "user_info" takes priority; the application's logged-in user is only
        // the fallback.
        if (mUserInfo == null) {
            mUserInfo = mMyApplication.getUserInfo();
        }
        mMyHandler = new MyHandler(mHandlerMessage);
        setContentView(R.layout.activity_face_detect);
        mSurfaceView = findViewById(R.id.face_surface);
        // Registering this callback lets surfaceCreated attach the preview when the surface
        // appears after the camera has already been opened.
        mSurfaceView.getHolder().addCallback(this);
        mParentLayout = findViewById(R.id.face_parent_layout);
        mTipsBottomView = findViewById(R.id.face_tips_bottom);
        failedLayout = findViewById(R.id.face_failed_layout);
        failedTitle = findViewById(R.id.face_failed_title);
        failedContent = findViewById(R.id.face_failed_content);
        skip = findViewById(R.id.face_skip_btn);
        uploadRemind = findViewById(R.id.face_upload_remind);
        findViewById(R.id.face_back_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.face_retry_btn).setOnClickListener(mOnClickListener);
        skip.setOnClickListener(mOnClickListener);
    }

    public void setOnRestartLisenter(RestartLisenter lisenter) {
        mRestartLisenter = lisenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    //打开前置摄像头开始预览
    public void startPreview() {
        // A second call while a camera is still held returns early, so the camera is never opened
        // twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Defaults to camera 0. The loop keeps the last front-facing index it finds, so a
            // device without a front camera uses camera 0.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
            mCamera = Camera.open(cameraId);
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewRect.set(0, 0, size.width, size.height);
            mDetectRect.set(0, 0, size.width, size.height);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            // Frames are delivered to onPreviewFrame, which does nothing here unless a subclass
            // overrides it.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // On failure, a half-opened camera is released and the field cleared, so a later
            // startPreview can try again from scratch.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            dealErrorInfo("无法打开摄像头", "请检查相机权限");
        }
    }

    //停止预览
    public void stopPreview() {
        if (mCamera != null) {
            // The frame callback is removed before stopping, so no frame reaches onPreviewFrame
            // after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When the surface is created after the camera opened, the preview display is attached
        // again to the new holder.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public Bitmap base64ToBitmap(String base64Data) {
        // Null input gives null. BitmapFactory also returns null when the decoded bytes are not an
        // image.
        if (base64Data == null) {
            return null;
        }
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 显示失败信息
     */
    public void dealErrorInfo(String title, String content) {
        // Hides the uploading hint so it does not stay visible under the failure panel.
        uploadRemind.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        failedTitle.setText(title);
        failedContent.setText(content);
    }

    /**
     * 上传照片，和本人照片比对
     */
    public void startVerify() {
        // The hint stays visible until dealErrorInfo or keepFaceVerify hides it.
        uploadRemind.setVisibility(View.VISIBLE);
        String base64;
        try {
            // The whole photo at imageUrl is read into memory at once. A null imageUrl throws in
            // the File constructor and ends in the catch below.
            File file = new File(imageUrl);
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            // NO_WRAP keeps the Base64 text on one line with no line breaks inside the form field.
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            dealErrorInfo("照片读取失败", "");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("base64", base64);
        XUtil.Post(RequestUrl.UPLOAD_FILE4, params, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status 1 with a filePath array continues to the comparison. Any other
                    // reply, including one that fails to parse, falls through to the upload
                    // failure message.
                    if (jsonObject.getInt("status") == 1) {
                        compareFace(jsonObject.getJSONArray("filePath").getString(0));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dealErrorInfo("照片上传失败", "请重新识别");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dealErrorInfo("照片上传失败", "请检查网络后重新识别");
            }
        });
    }

    //人脸比对
    private void compareFace(String faceUrl) {
        // Uses the same endpoint as the token request in AliFaceCheckActivity. Here the identify
        // type replaces 0, the uploaded file path is the photo, and the ticket id is empty.
        String url = String.format(RequestUrl.ALI_LIVE_CHECK, userId, identifyType, faceUrl, "");
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1 means the faces match. On a mismatch the server's msg is shown; on an
                    // unreadable reply a fixed message is shown. Both cases then tell
                    // VerifaceManager of a failure, while a network error only shows the message.
                    if (jsonObject.getInt("code") == 1) {
                        keepFaceVerify();
                        return;
                    }
                    dealErrorInfo("人脸比对失败", jsonObject.optString("msg"));
                } catch (Exception e) {
                    dealErrorInfo("人脸比对失败", "");
                }
                VerifaceManager.getInstance().verifaceFailure();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dealErrorInfo("人脸比对失败", "请检查网络后重新识别");
            }
        });
    }

    //记录认证通过
    private void keepFaceVerify() {
        // Records the pass for this screen's identify type. Completion is handled in onFinished,
        // so VerifaceManager and onVerifySuccess are told of success even when the record request
        // itself failed.
        XUtil.Get(String.format(RequestUrl.KEEP_FACE_VERIFY, userId, identifyType), null, new MyCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                uploadRemind.setVisibility(View.GONE);
                VerifaceManager.getInstance().verifaceSuccess();
                onVerifySuccess();
            }
        });
    }

    //认证通过
    protected void onVerifySuccess() {
        // Result code 32 reports a passed verification to the caller. Subclasses can override this
        // to act differently.
        setResult(32);
        finish();
    }
}
