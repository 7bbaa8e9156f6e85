/*
 * Wraps an AndPermission runtime request and passes its outcomes to a PermissionCallback:
 * onSucceed gets the granted list, onFailed the denied list, and onComeback is called when the
 * library asks for a rationale. The rationale step continues the request at once with
 * executor.execute(), so no dialog waits for the user and the callback is only informed.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 运行时权限申请（AndPermission）
 */
public class PermissionRequest {

    private Context mContext;
    private PermissionCallback mCallback;

    public PermissionRequest(Context context, PermissionCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * 申请权限组
     */
    public void requestPermission(String[]... groups) {
        // Each argument is a group of permission names, and all groups are asked for in one
        // request.
        AndPermission.with(mContext)
                .runtime()
                .permission(groups)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        //再次申请前回调，然后继续申请
                        mCallback.onComeback(data);
                        // execute() resumes the paused request; without it, or without cancel(),
                        // the request would not go on to the grant or deny step.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mCallback.onSucceed(permissions);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mCallback.onFailed(permissions);
                    }
                })
                .start();
    }

    public interface PermissionCallback {
        //申请成功
        void onSucceed(List<String> permissions);

        //申请失败
        void onFailed(List<String> permissions);

        //被拒绝后再次申请
        void onComeback(List<String> permissions);
    }
}
