/*
 * Starts a WeChat authorization request through the open SDK. This class only ever reports
 * failures: the platform is not WeChat, the app is not installed, or the request could not be
 * sent. The outcome of a request that was sent comes back through the SDK's own response path.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;

import com.ixrorio.xuedao.adult.app.PayConstants;
import com.ixrorio.xuedao.adult.listener.OnLoginListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方（微信）授权登录
 */
public class LoginApi {

    private String mPlatform;
    private OnLoginListener mLoginListener;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        mLoginListener = loginListener;
    }

    /**
     * 发起微信授权；未安装微信或请求发送失败时回调onFailure
     */
    public void login(Context context) {
        // Any platform other than the exact string Wechat fails at once, so setPlatform and
        // setOnLoginListener must both be called before login.
        if (!"Wechat".equals(mPlatform)) {
            mLoginListener.onFailure();
            return;
        }
        // The app id is registered on every login before the installation check.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), PayConstants.WX_APP_ID, true);
        api.registerApp(PayConstants.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            mLoginListener.onFailure();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "adult_wx_login";
        // sendReq returns false when the request could not be handed to WeChat; the state value
        // comes back with the SDK's response.
        if (!api.sendReq(req)) {
            mLoginListener.onFailure();
        }
    }
}
