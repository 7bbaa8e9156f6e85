/*
 * Routes face-verification outcomes to the single VerifaceLisenter registered on the shared
 * instance. When no listener is set, the outcome is silently dropped.
 */
package com.ixrorio.xuedao.adult.helper;

import com.ixrorio.xuedao.adult.myinterface.VerifaceLisenter;

/**
 * 人脸验证结果分发
 */
public class VerifaceManager {

    private static VerifaceManager mInstance;
    private VerifaceLisenter mLisenter;

    /**
     * This is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VerifaceManager getInstance() {
        if (mInstance == null) {
            mInstance = new VerifaceManager();
        }
        return mInstance;
    }

    /**
     * This replaces any earlier listener, and passing null stops delivery.
     */
    public void setEventListener(VerifaceLisenter lisenter) {
        mLisenter = lisenter;
    }

    //验证通过
    public void verifaceSuccess() {
        if (mLisenter != null) {
            mLisenter.onVerifaceSuccess();
        }
    }

    //验证失败
    public void verifaceFailure() {
        if (mLisenter != null) {
            mLisenter.onVerifaceFailure();
        }
    }
}
