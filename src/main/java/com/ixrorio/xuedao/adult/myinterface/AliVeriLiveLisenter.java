/*
 * Four callbacks that report how a liveness verification ended.
 */
package com.ixrorio.xuedao.adult.myinterface;

/**
 * 阿里云活体认证回调
 */
public interface AliVeriLiveLisenter {
    void onVeriLiveSuccess();

    void onVeriLiveCancel();

    void onVeriLiveFailure();

    void onGetVeriError();
}
