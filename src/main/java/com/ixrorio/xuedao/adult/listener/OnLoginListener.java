package com.ixrorio.xuedao.adult.listener;

import com.ixrorio.xuedao.adult.domain.UserInfo;

import java.util.HashMap;

/**
 * 第三方登录回调
 */
public interface OnLoginListener {
    /** 授权成功，res中含unionid、headimgurl、nickname */
    boolean onLogin(String platform, HashMap<String, Object> res);

    /** 注册 */
    boolean onRegister(UserInfo userInfo);

    /** 授权失败 */
    boolean onFailure();
}
