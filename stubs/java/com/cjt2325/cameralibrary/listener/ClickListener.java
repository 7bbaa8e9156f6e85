// Stand-in for the cjt2325 CameraView library's left (back) button callback.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
