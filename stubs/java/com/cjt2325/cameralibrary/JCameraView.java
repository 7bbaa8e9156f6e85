// Stand-in for the cjt2325 CameraView library's JCameraView, as the app drives it: a camera
// preview (android.hardware.Camera) with a tip, a back button and a shutter. Tap the shutter to
// take a photo (BUTTON_STATE_ONLY_CAPTURE) or hold it to record a video with MediaRecorder
// (BUTTON_STATE_ONLY_RECORDER). The result is then previewed with "确认"/"重拍"; "确认" calls the
// ConfirmLisenter and confirmNow(1|2) hands the photo or the video to the JCameraListener. When
// the device has no usable camera the tip says so and nothing is captured.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ConfirmLisenter;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;

public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final SurfaceView mSurfaceView;
    private final ImageView mPhotoView;
    private final VideoView mVideoView;
    private final TextView mTipView;
    private final TextView mShutter;
    private final LinearLayout mConfirmBar;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private boolean isSurfaceReady;
    private int mFeatures = BUTTON_STATE_BOTH;
    private int mMediaQuality = 1600000;
    private String mSaveVideoPath;
    private String mVideoPath;
    private Bitmap mCaptureBitmap;
    private JCameraListener mJCameraListener;
    private ClickListener mLeftClickListener;
    private ConfirmLisenter mConfirmLisenter;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView);
        mPhotoView = new ImageView(context);
        mPhotoView.setVisibility(GONE);
        addView(mPhotoView);
        mVideoView = new VideoView(context);
        mVideoView.setVisibility(GONE);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mTipView = new TextView(context);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setPadding(pad, pad, pad, pad);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        TextView back = button("返回", pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick();
                }
            }
        });
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        backLp.bottomMargin = pad * 4;
        addView(back, backLp);

        mShutter = button("拍摄", pad);
        mShutter.setOnTouchListener(mShutterTouchListener);
        LayoutParams shutterLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterLp.bottomMargin = pad * 4;
        addView(mShutter, shutterLp);

        mConfirmBar = new LinearLayout(context);
        mConfirmBar.setVisibility(GONE);
        TextView retake = button("重拍", pad);
        retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
            }
        });
        TextView confirm = button("确认", pad);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmLisenter != null) {
                    mConfirmLisenter.onConfirm();
                }
            }
        });
        mConfirmBar.addView(retake);
        mConfirmBar.addView(confirm);
        LayoutParams confirmLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        confirmLp.bottomMargin = pad * 4;
        addView(mConfirmBar, confirmLp);
    }

    private TextView button(String text, int pad) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setTip(String tip) {
        mTipView.setText(tip);
    }

    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    public void setMediaQuality(int quality) {
        mMediaQuality = quality;
    }

    public void setFeatures(int features) {
        mFeatures = features;
        mShutter.setText(features == BUTTON_STATE_ONLY_RECORDER ? "按住录制" : "拍摄");
    }

    public void setJCameraLisenter(JCameraListener listener) {
        mJCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        mLeftClickListener = listener;
    }

    public void setConfirmLisenter(ConfirmLisenter listener) {
        mConfirmLisenter = listener;
    }

    public void onResume() {
        if (mCamera == null) {
            try {
                // This always opens the default camera and never sets a display orientation. The
                // library lets the user switch between front and back cameras and orients the
                // preview and result.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
        }
        if (mCamera == null) {
            mTipView.setText("无法打开相机");
            mShutter.setEnabled(false);
            return;
        }
        mShutter.setEnabled(true);
        startPreview();
    }

    public void onPause() {
        stopRecord(false);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** 1 交付照片，2 交付视频 */
    public void confirmNow(int type) {
        if (mJCameraListener == null) {
            return;
        }
        if (type == 1 && mCaptureBitmap != null) {
            mJCameraListener.captureSuccess(mCaptureBitmap);
        } else if (type == 2 && mVideoPath != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap firstFrame = null;
            try {
                retriever.setDataSource(mVideoPath);
                firstFrame = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            mJCameraListener.recordSuccess(mVideoPath, firstFrame);
        }
    }

    public void pauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void startVideo() {
        if (mVideoPath != null) {
            mVideoView.start();
        }
    }

    private void startPreview() {
        if (mCamera != null && isSurfaceReady) {
            try {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final OnTouchListener mShutterTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mCamera == null || !v.isEnabled()) {
                return false;
            }
            // Only BUTTON_STATE_ONLY_RECORDER records, so BUTTON_STATE_BOTH falls to the tap
            // branch and takes photos only. The library's BOTH mode takes a photo on a tap and
            // records on a long press.
            if (mFeatures == BUTTON_STATE_ONLY_RECORDER) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                takePicture();
            }
            return true;
        }
    };

    private void takePicture() {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mCaptureBitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (mCaptureBitmap == null) {
                    mTipView.setText("拍照失败，请重试");
                    startPreview();
                    return;
                }
                mPhotoView.setImageBitmap(mCaptureBitmap);
                mPhotoView.setVisibility(VISIBLE);
                showConfirm(true);
            }
        });
    }

    private void startRecord() {
        File dir = new File(mSaveVideoPath == null ? getContext().getCacheDir().getPath() : mSaveVideoPath);
        dir.mkdirs();
        mVideoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncodingBitRate(mMediaQuality);
            mMediaRecorder.setOutputFile(mVideoPath);
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mShutter.setText("录制中");
        } catch (Exception e) {
            e.printStackTrace();
            mTipView.setText("录制失败，请重试");
            releaseRecorder();
            mVideoPath = null;
        }
    }

    /**
     * Recording lasts until the finger lifts, with no time limit. The library's shutter stops
     * recording by itself once a set duration is reached.
     */
    private void stopRecord(boolean showResult) {
        if (mMediaRecorder == null) {
            return;
        }
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制时间过短时没有数据
            recorded = false;
        }
        releaseRecorder();
        mShutter.setText("按住录制");
        if (!recorded) {
            mVideoPath = null;
            mTipView.setText("录制时间过短");
            return;
        }
        if (showResult) {
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.setVisibility(VISIBLE);
            mVideoView.start();
            showConfirm(true);
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void showConfirm(boolean show) {
        mConfirmBar.setVisibility(show ? VISIBLE : GONE);
        mShutter.setVisibility(show ? GONE : VISIBLE);
    }

    //重拍：回到预览
    private void resetState() {
        mCaptureBitmap = null;
        mPhotoView.setVisibility(GONE);
        mVideoView.stopPlayback();
        mVideoView.setVisibility(GONE);
        showConfirm(false);
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
    }
}
