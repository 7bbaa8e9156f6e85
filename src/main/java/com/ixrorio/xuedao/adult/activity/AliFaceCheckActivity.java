/*
 * Runs a live face check in up to three network steps. requestLiveCheck asks the server for a
 * token, startCheck hands that token to RPSDK, and a pass is recorded on the server before the
 * listener hears of success. Every other outcome ends in one other listener call: an empty token,
 * a network error, a failed, not-done or unknown audit. Despite its name the class is not an
 * Activity; it only holds the context, listener, user id and photo given to its constructor.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.AliVeriLiveLisenter;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 功  能：阿里云实人认证（活体检测），结果通过 AliVeriLiveLisenter 返回
 */
public class AliFaceCheckActivity {
    private Context mContext;
    private AliVeriLiveLisenter mLisenter;
    private int userId;
    //用户注册照片
    private String userImage;

    public AliFaceCheckActivity(Context context, AliVeriLiveLisenter lisenter, int userId, String userImage) {
        mContext = context;
        mLisenter = lisenter;
        this.userId = userId;
        this.userImage = userImage;
    }

    /**
     * 获取认证token（itype 0 表示申请token，ticketid 为本次认证编号）后启动活体检测
     */
    public void requestLiveCheck() {
        // The format arguments are the user id, 0 to ask for a token, the registered photo, and a
        // fresh random UUID as the ticket id, so each request carries its own ticket.
        String url = String.format(RequestUrl.ALI_LIVE_CHECK, userId, 0, userImage, UUID.randomUUID().toString());
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Because the token starts as "", a parse failure and a missing "token" field both
                // leave it empty and fall into the error call below.
                String token = "";
                try {
                    token = new JSONObject(result).optString("token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (token.length() == 0) {
                    mLisenter.onGetVeriError();
                    return;
                }
                startCheck(token);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mLisenter.onGetVeriError();
            }
        });
    }

    private void startCheck(String token) {
        RPSDK.start(token, mContext, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String code) {
                // AUDIT_PASS does not report success yet; keepFaceVerify records it first.
                // AUDIT_NOT maps to cancel, and any other value maps to the generic error.
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    keepFaceVerify();
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    mLisenter.onVeriLiveFailure();
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    mLisenter.onVeriLiveCancel();
                } else {
                    mLisenter.onGetVeriError();
                }
            }
        });
    }

    //记录认证通过
    private void keepFaceVerify() {
        // 9 is sent as the identify type for this record. Success is reported from onFinished, so
        // the listener hears success whether the record request succeeded or failed.
        XUtil.Get(String.format(RequestUrl.KEEP_FACE_VERIFY, userId, 9), null, new MyCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                mLisenter.onVeriLiveSuccess();
            }
        });
    }
}
