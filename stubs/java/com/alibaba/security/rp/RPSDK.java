// Stand-in for Alibaba's com.alibaba.security.rp.RPSDK (real-person verification SDK), written from the app's calls.
// start() captures the person with the front camera (android.hardware.Camera): one preview frame is the capture.
// No camera on the device: AUDIT_EXCEPTION. A dark frame (no one in front of the camera): AUDIT_FAIL.
package com.alibaba.security.rp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class RPSDK {
    private static Context sContext;

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void start(String token, Context context, final RPCompletedListener listener) {
        final Camera camera;
        try {
            camera = Camera.getNumberOfCameras() == 0 ? null : Camera.open(0);
        } catch (RuntimeException e) {
            listener.onAuditResult(AUDIT.AUDIT_EXCEPTION, "-1");
            return;
        }
        if (camera == null || token == null || token.length() == 0) {
            listener.onAuditResult(AUDIT.AUDIT_EXCEPTION, "-1");
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                // NV21: the first width*height bytes are the brightness of each pixel
                Camera.Size size = c.getParameters().getPreviewSize();
                int n = Math.min(data.length, size.width * size.height);
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    sum += data[i] & 0xff;
                }
                c.stopPreview();
                c.release();
                boolean seen = n > 0 && sum / n >= 40;
                listener.onAuditResult(seen ? AUDIT.AUDIT_PASS : AUDIT.AUDIT_FAIL, seen ? "1" : "0");
            }
        });
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (Exception ignored) {
        }
        camera.startPreview();
    }
}
