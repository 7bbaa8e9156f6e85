/*
 * Receives payment results from the WeChat SDK. Each delivered intent, at creation or later, is
 * handed to the SDK, which calls back onResp. The result goes to the shared WXPayManager as
 * success, cancel or failure, and then the activity closes.
 */
package com.ixrorio.xuedao.adult.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.xuedao.adult.app.PayConstants;
import com.ixrorio.xuedao.adult.helper.WXPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功  能：微信支付结果回调，把结果转给 WXPayManager
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are reported, and any other type just finishes; any error code
        // other than OK or user-cancel counts as failure.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WXPayManager.getInstance().paySuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                WXPayManager.getInstance().payCancel();
            } else {
                WXPayManager.getInstance().payFailure();
            }
        }
        finish();
    }
}
