// Stand-in for Alibaba's com.alibaba.security.rp.RPSDK (real-person verification SDK), written from the app's calls.
// There is no liveness capture screen and no Alibaba verification cloud here, so a verification is never passed:
// without initialize, a token or a usable front camera it reports AUDIT_EXCEPTION, otherwise AUDIT_NOT
// (the capture was not completed). Results come on the main thread.
package com.alibaba.security.rp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    private static Context sContext;

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        final AUDIT audit;
        final String code;
        if (sContext == null) {
            audit = AUDIT.AUDIT_EXCEPTION;
            code = "sdk not initialized";
        } else if (verifyToken == null || verifyToken.length() == 0) {
            audit = AUDIT.AUDIT_EXCEPTION;
            code = "invalid token";
        } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            audit = AUDIT.AUDIT_EXCEPTION;
            code = "camera unavailable";
        } else {
            audit = AUDIT.AUDIT_NOT;
            code = "liveness capture not completed";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(audit, code);
            }
        });
    }
}
