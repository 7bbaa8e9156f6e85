// Stand-in for Tencent's com.tencent.trtc.TRTCCloud (real-time audio/video room), written from the app's calls.
// There is no TRTC cloud here: entering a room is checked against the parameters the app hands in, and the
// camera / microphone are checked against what the device reports (feature and permission). No media flows,
// so no remote user ever joins.
package com.tencent.trtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private Context mContext;
    private TRTCCloudListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInRoom;
    private boolean mFrontCamera = true;
    private TXCloudVideoView mLocalView;

    public static class TRTCViewMargin {
        public float leftMargin, rightMargin, topMargin, bottomMargin;

        public TRTCViewMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    private TRTCCloud(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mListener = null;
            sInstance.mInRoom = false;
        }
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * In this stub a room is entered once these parameter checks pass; no server is contacted, so
     * the real SDK's remote-user callbacks never fire.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int appScene) {
        final long start = SystemClock.elapsedRealtime();
        String err = null;
        if (params == null) {
            err = "enter room param null";
        } else if (params.sdkAppId <= 0) {
            err = "invalid sdkAppId";
        } else if (params.userId == null || params.userId.length() == 0) {
            err = "invalid userId";
        } else if (params.userSig == null || params.userSig.length() == 0) {
            err = "invalid userSig";
        } else if (params.roomId <= 0) {
            err = "invalid roomId";
        }
        if (err != null) {
            final String msg = err;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onEnterRoom(-3316);
                        mListener.onError(-3316, msg, null);
                    }
                }
            });
            return;
        }
        mInRoom = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mInRoom) {
                    mListener.onEnterRoom(SystemClock.elapsedRealtime() - start);
                }
            }
        });
    }

    public void exitRoom() {
        mInRoom = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mFrontCamera = frontCamera;
        if (!hasDevice(PackageManager.FEATURE_CAMERA_ANY, Manifest.permission.CAMERA)) {
            postError(-1301, "open camera failed");
            return;
        }
        mLocalView = view;
        // Only a label naming the camera is shown; unlike the real SDK, no camera frames are
        // captured or rendered.
        view.showStream(mFrontCamera ? "前置摄像头" : "后置摄像头");
    }

    public void stopLocalPreview() {
        if (mLocalView != null) {
            mLocalView.showStream("");
            mLocalView = null;
        }
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        if (mLocalView != null) {
            mLocalView.showStream(mFrontCamera ? "前置摄像头" : "后置摄像头");
        }
    }

    public void startLocalAudio() {
        if (!hasDevice(PackageManager.FEATURE_MICROPHONE, Manifest.permission.RECORD_AUDIO)) {
            postError(-1302, "open microphone failed");
        }
    }

    /**
     * Empty body here, while the real SDK stops or resumes sending local audio.
     */
    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        // Only the userId is shown as text, whereas the real SDK renders that user's video into
        // the view.
        view.showStream(userId);
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        view.showStream(userId);
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    /**
     * Empty body, like the other setters around it, so these settings have no effect in this stub,
     * unlike the real SDK.
     */
    public void setBeautyStyle(int beautyStyle, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
    }

    public void setFilter(Bitmap image) {
    }

    public void setFilterConcentration(float concentration) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallParam) {
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setAudioRoute(int route) {
    }

    public void setGSensorMode(int mode) {
    }

    // 设备存在且已授权
    private boolean hasDevice(String feature, String permission) {
        return mContext.getPackageManager().hasSystemFeature(feature)
                && mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void postError(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(code, msg, null);
                }
            }
        });
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
