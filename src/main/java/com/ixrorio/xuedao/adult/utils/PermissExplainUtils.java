/*
 * Checks runtime permission groups with AndPermission. When they are not all granted, it shows an
 * explanation dialog whose confirm button starts the system request.
 */
package com.ixrorio.xuedao.adult.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.AndPermission;

/**
 * 申请权限前先说明用途
 */
public class PermissExplainUtils {

    /**
     * 缺少权限时弹出说明，确认后申请权限
     *
     * @return true 缺少权限（已弹出说明），调用方应停止当前操作
     */
    public static boolean showPermissExplain(final Context context, String explain, final String[]... groups) {
        if (AndPermission.hasPermissions(context, groups)) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限说明")
                .setMessage(explain)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result of the request is not observed here, so the caller must check
                        // again to learn whether permission was granted.
                        AndPermission.with(context).runtime().permission(groups).start();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // This returns before the user answers, because the dialog does not block.
        return true;
    }
}
