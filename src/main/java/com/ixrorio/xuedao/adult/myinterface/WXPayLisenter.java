/*
 * Implemented by the receiver of WXPayManager's success, failure and cancel results.
 */
package com.ixrorio.xuedao.adult.myinterface;

/**
 * 微信支付结果回调
 */
public interface WXPayLisenter {
    void onPaySuccess();

    void onPayFailure();

    void onPayCancel();
}
