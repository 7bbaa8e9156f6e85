// Stand-in for the confirm-button callback of the camera view the app uses (cjt2325 CameraView
// as the app's code drives it): the user accepted the photo or video; the app then calls
// JCameraView.confirmNow to deliver it.
package com.cjt2325.cameralibrary.listener;

public interface ConfirmLisenter {

    void onConfirm();
}
