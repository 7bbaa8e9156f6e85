/*
 * Passes payment results to the single WXPayLisenter set on the shared instance. Results that
 * arrive with no listener are dropped, and setting a new listener replaces the old one.
 */
package com.ixrorio.xuedao.adult.helper;

import com.ixrorio.xuedao.adult.myinterface.WXPayLisenter;

/**
 * 微信支付结果分发（由WXPayEntryActivity调用）
 */
public class WXPayManager {

    private static WXPayManager mInstance;
    private WXPayLisenter mLisenter;

    /**
     * Lazy creation is synchronized, so concurrent first calls share one instance.
     */
    public static synchronized WXPayManager getInstance() {
        if (mInstance == null) {
            mInstance = new WXPayManager();
        }
        return mInstance;
    }

    public void setEventListener(WXPayLisenter lisenter) {
        mLisenter = lisenter;
    }

    //支付成功
    public void paySuccess() {
        if (mLisenter != null) {
            mLisenter.onPaySuccess();
        }
    }

    //支付失败
    public void payFailure() {
        if (mLisenter != null) {
            mLisenter.onPayFailure();
        }
    }

    //支付取消
    public void payCancel() {
        if (mLisenter != null) {
            mLisenter.onPayCancel();
        }
    }
}
