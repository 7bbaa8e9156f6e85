/*
 * Fetches the logged-in user's enrollment details by id card number and reports either a parsed
 * StudentDetails or a failure through StudentLisenter. While the request runs a spinner shows in
 * the given parent layout, and on network errors the given failure view appears with a retry
 * button.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.myinterface.StudentLisenter;

import java.util.HashMap;

/**
 * 请求学生报考详情信息
 */
public class StudentInfoHelper {

    private Context mContext;
    private RelativeLayout mParentLayout;
    private StudentLisenter mStudentLisenter;

    public StudentInfoHelper(Context context, RelativeLayout parentLayout, StudentLisenter studentLisenter) {
        mContext = context;
        mParentLayout = parentLayout;
        mStudentLisenter = studentLisenter;
    }

    /**
     * 请求学生详情
     */
    public void requestDetailsInfo(View unusualView, View.OnClickListener reloadListener) {
        MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
        // A logged-in user is required, and the id card number is formatted into the URL template.
        String url = String.format(RequestUrl.DETAILS_INFO, myApplication.getUserInfo().getUser_id_card());
        // All flags are on: spinner, retry button and failure view. The module title is empty, so
        // the error text starts directly with 加载失败.
        XUtil.Get(url, new HashMap<String, String>(), new MyCallBack(mContext, mParentLayout, true, true, true, unusualView, "", reloadListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The body "0", a body containing 没有学生数据, or a parsed state of FAIL all lead to
                // onStudentFailure. Any other body is parsed as StudentDetails and passed on.
                if (!result.equals("0") && !result.contains("没有学生数据")) {
                    StudentDetails studentDetails = new Gson().fromJson(result, StudentDetails.class);
                    if (!"FAIL".equals(studentDetails.getState())) {
                        mStudentLisenter.onStudentSuccess(studentDetails);
                        return;
                    }
                }
                mStudentLisenter.onStudentFailure();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The super call shows the failure view, and the listener is then told of the
                // failure as well.
                super.onError(ex, isOnCallback);
                mStudentLisenter.onStudentFailure();
            }
        });
    }
}
