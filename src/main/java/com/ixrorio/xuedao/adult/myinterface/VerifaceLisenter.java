/*
 * Implemented by the receiver that VerifaceManager notifies of face-verification outcomes.
 */
package com.ixrorio.xuedao.adult.myinterface;

/**
 * 人脸验证结果回调
 */
public interface VerifaceLisenter {
    void onVerifaceSuccess();

    void onVerifaceFailure();
}
