/*
 * Loads the current student's exam application records and lists them. When its view is created it
 * reads the user id and college type from the application object, and the object id and student
 * details from the host activity's intent. It then sends one GET request built from these values.
 * The response string either leaves the screen unchanged, shows an empty-state message, or is
 * parsed as JSON into the list that backs the ListView adapter.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.MyExamCenterActivity;
import com.ixrorio.xuedao.adult.adapter.ExamEnterQueryAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.ExamEnterQuery;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 报名查询页面（报考信息查询）
 */
public class ExamEnterQueryFragment extends BaseFragment {

    private ListView mListView; //listview
    private ExamEnterQueryAdapter mExamEnterQueryAdapter; //适配器

    private List<ExamEnterQuery.ExamEnterQueryList> mExamEnterQueryList; //数据
    private ExamEnterQuery mExamEnterQuery;

    private StudentDetails mStudentDetails; //学生明细数据，所有年级
    public int objectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_enter_query, container, false);

        // Setup must run before the request, which reads userId, collegeType, objectId and
        // mStudentDetails.
        initExamEnterQuery(view);
        requestExamEnterQuery();

        return view;
    }

    /**
     * 初始化控件
     */
    private void initExamEnterQuery(View view) {
        Intent intent = getActivity().getIntent();
        mMyApplication = ((MyApplication) getActivity().getApplication());
        collegeType = mMyApplication.getCollegeType();
        // When there is no user info, userId is not assigned here.
        if(mMyApplication.getUserInfo() != null){
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        // The host activity's intent must carry "student_details".
        objectId = intent.getIntExtra("object_id", 0);
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");

        mExamEnterQueryList = new ArrayList<>();

        mListView = (ListView) view.findViewById(R.id.exam_plan_list);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.exam_plan_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    /**
     * 获取报考查询
     */
    private void requestExamEnterQuery() {
        // Only the first student entry's id is sent, so the details must hold at least one entry;
        // the four values fill the URL template in this order.
        String url = String.format(RequestUrl.EXAM_ENTER_QUERY, userId, collegeType, objectId, mStudentDetails.getList().get(0).getStudent_id());
        Map<String, Object> params = new HashMap<>();
        XUtil.Get(url, params, new MyCallBack<String>(getActivity(), mParentLayout, true, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Responses containing "error:", "multi" or "nologin" return after the base
                // callback's handling without touching the list.
                if (result.contains("error:")){
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")) {
                    return;
                } else if(result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无报考查询");
                    mUnusualView.setClickable(false);
                }else{
                    mExamEnterQuery = new Gson().fromJson(result, ExamEnterQuery.class);
                    // The backing list is cleared before refilling so a repeated load does not
                    // duplicate rows; a new adapter is then set on the ListView.
                    mExamEnterQueryList.clear();
                    mExamEnterQueryList.addAll(mExamEnterQuery.getList());

                    mExamEnterQueryAdapter = new ExamEnterQueryAdapter(getActivity(), mExamEnterQueryList);
                    mListView.setAdapter(mExamEnterQueryAdapter);
                }
            }

            // These callbacks only pass through to MyCallBack's own handling.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onStarted() {
                super.onStarted();
            }
        });
    }
}
