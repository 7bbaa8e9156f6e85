/*
 * Delivers a permission lookup's boolean result, or a failure that carries no data.
 */
package com.ixrorio.xuedao.adult.myinterface;

/**
 * 权限（是否已购买）查询回调
 */
public interface PowerLisenter {
    void onPowerSuccess(boolean hasPower);

    void onPowerFailure();
}
