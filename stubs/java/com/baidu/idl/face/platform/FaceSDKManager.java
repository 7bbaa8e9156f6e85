// Stand-in for Baidu's com.baidu.idl.face.platform.FaceSDKManager (offline face SDK entry), written from the app's calls.
// The SDK licence is never granted here, so the capture modules answer every camera frame with
// Error_LicenseInvalid, as the SDK does without a valid licence. No face is ever captured.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

public class FaceSDKManager {
    private static FaceSDKManager sInstance;

    private FaceConfig mFaceConfig = new FaceConfig();
    private boolean mLicenseAuthorized = false;

    public static synchronized FaceSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new FaceSDKManager();
        }
        return sInstance;
    }

    /**
     * Ignores its context, licence id and licence file, so the licence is never authorised in this
     * stub, unlike the Baidu SDK, whose initialize checks the licence it is given.
     */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        // 授权不予通过
        mLicenseAuthorized = false;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mFaceConfig = config;
    }

    public IDetectStrategy getDetectStrategyModule() {
        return new IDetectStrategy() {
            private IDetectStrategyCallback mCallback;
            private boolean mReported;

            @Override
            public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
                mCallback = callback;
            }

            @Override
            public void detectStrategy(byte[] imageData) {
                if (!mLicenseAuthorized && !mReported && mCallback != null) {
                    mReported = true;
                    mCallback.onDetectCompletion(FaceStatusEnum.Error_LicenseInvalid, "人脸识别授权无效", null);
                }
            }

            @Override
            public void reset() {
                mReported = false;
            }
        };
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new ILivenessStrategy() {
            private ILivenessStrategyCallback mCallback;
            private boolean mReported;

            @Override
            public void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect, Rect detectRect,
                                                  ILivenessStrategyCallback callback) {
                mCallback = callback;
            }

            @Override
            public void livenessStrategy(byte[] imageData) {
                if (!mLicenseAuthorized && !mReported && mCallback != null) {
                    mReported = true;
                    mCallback.onLivenessCompletion(FaceStatusEnum.Error_LicenseInvalid, "人脸识别授权无效", null);
                }
            }

            @Override
            public void reset() {
                mReported = false;
            }
        };
    }
}
