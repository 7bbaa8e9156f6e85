/*
 * Hands out the TUIKit library's shared configuration object.
 */
package com.ixrorio.xuedao.adult.helper;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * TUIKit初始化配置
 */
public class TIMConfigHelper {

    public TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }
}
