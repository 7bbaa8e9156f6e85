/*
 * Asks the server whether the logged-in user may access one paid item and reports the result
 * through PowerLisenter. onPowerSuccess carries true or false as the answer, and onPowerFailure
 * covers network errors and unparsable replies. With no logged-in user it reports false at once
 * and sends no request.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;

import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户是否有权限（已购买）学习付费内容
 * type: 3课程回放 4直播课程 5直播 7视频章节 8历年真题 9模拟考试 11资料
 */
public class PowerManager {

    private Context mContext;
    private PowerLisenter mPowerLisenter;

    public PowerManager(Context context, PowerLisenter powerLisenter) {
        mContext = context;
        mPowerLisenter = powerLisenter;
    }

    /**
     * 请求权限，结果通过PowerLisenter返回
     *
     * @return 是否可直接学习（无需等待回调）
     */
    public boolean requestPower(int type, String objectId) {
        MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
        if (myApplication.getUserInfo() == null) {
            mPowerLisenter.onPowerSuccess(false);
            return false;
        }
        Map<String, String> map = new HashMap<>();
        // The query carries the user id, the college type as project_type, the type code and the
        // object id.
        map.put("user_id", myApplication.getUserInfo().getUser_id() + "");
        map.put("project_type", myApplication.getCollegeType() + "");
        map.put("type", type + "");
        map.put("object_id", objectId);
        // The no-argument MyCallBack shows no spinner and no failure view, so the super calls
        // below change nothing on screen.
        XUtil.Get(RequestUrl.POWER_V2, map, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    //status 1请求成功，is_power 1已购买
                    mPowerLisenter.onPowerSuccess(object.optInt("status") == 1 && object.optInt("is_power") == 1);
                } catch (Exception e) {
                    mPowerLisenter.onPowerFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPowerLisenter.onPowerFailure();
            }
        });
        // Both return paths give false, so callers have to act in the listener, which may run
        // after this method returns.
        return false;
    }
}
