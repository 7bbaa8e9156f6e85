/*
 * Shows one student's exam plans of a single plan type as a list. onCreate first reads the student
 * details, application settings and intent extras into fields, then builds the request URL from
 * them, so initExamPlan must run before requestExamPlan. The response is parsed with Gson,
 * filtered down to entries whose type matches the requested plan type, and handed to a new list
 * adapter. Empty or failed responses instead show a shared placeholder view, which after a failure
 * repeats the request when tapped.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamPeriodsAdapter;
import com.ixrorio.xuedao.adult.adapter.ExamPlanAdapter;
import com.ixrorio.xuedao.adult.adapter.ExamPlanTypeAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.domain.ExamPlan;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPlanActivity extends BaseActivity {

    private ImageButton backBtn;
    private ExamPeriodsAdapter mExamPeriodsAdapter;
    private ListView mListView;
    /**
     * Only the back button is wired to this listener; any other view id falls through and does
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.exam_plan_back_btn) {
                finish();
            }

        }
    };
    private ExamPlanAdapter mExamPlanAdapter;
    private List<String> examPlan;
    private ListView mPeriodsListView;
    private TextView filtrate;
    private CustomPopup mCustomPopup;
    public View grayLayout;
    private TextView examNum;
    /**
     * Learning type of the first student details entry, passed as an argument of the plan request
     * URL.
     */
    private int learnType;
    private List<ExamPlan.ExamPlanList> mExamPlanList;
    private ExamPlan mExamPlan;
    private StudentDetails mStudentDetails;
    private String currentPeriod;
    public int objectId;

    private ExamPlanTypeAdapter mExamPlanTypeAdapter;
    private TextView title;
    /**
     * Plan type read from the intent, 0 when absent; it picks the title and is both sent with the
     * request and used to filter the returned entries.
     */
    private int planType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_plan);

        initExamPlan();
        requestExamPlan();
    }

    private void initExamPlan() {
        Intent intent = getIntent();
        // Requires the launching intent to carry a StudentDetails extra under this key whose list
        // has at least one entry; otherwise the cast or the get(0) below throws.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        StudentDetails.StudentDetailsInfo mStudentDetailsInfo = mStudentDetails.getList().get(0);
        learnType = mStudentDetailsInfo.getXx_type_id();


        mMyApplication = (MyApplication) getApplication();
        collegeType = ((MyApplication) getApplication()).getCollegeType();
        ;
        // Without logged-in user info, userId keeps whatever value it already had and is still
        // sent in the request.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        Intent data = getIntent();
        objectId = data.getIntExtra("object_id", 0);
        planType = data.getIntExtra("plan_type", 0);

        mExamPlanList = new ArrayList<>();

        mListView = (ListView) findViewById(R.id.exam_plan_list);
        mParentLayout = (RelativeLayout) findViewById(R.id.exam_plan_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        // objectId is overwritten here with the first entry's subject id, so this value, not the
        // object_id intent extra read above, is the one sent in the request.
        objectId = mStudentDetails.getList().get(0).getSubject_id();

        backBtn = (ImageButton) findViewById(R.id.exam_plan_back_btn);
        backBtn.setOnClickListener(mOnClickListener);


        title = (TextView) findViewById(R.id.exam_plan_title);
        // planType 2 picks one title; every other value, including the default 0, picks the other.
        if (planType==2){
            title.setText("证书考试计划");
        }else {
            title.setText("专业考试计划");
        }
    }

    private void requestExamPlan() {
        // Arguments are filled in this order: user id, college type, learning type, object id,
        // plan type; the format string's placeholders must follow the same order.
        String request = String.format(RequestUrl.EXAM_PLAN, userId, collegeType,learnType,objectId, planType);
        Map<String,String> map = new HashMap<>();
        XUtil.Get(request, map, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Error, multi-login and not-logged-in markers return without touching the list or
                // the placeholder; any other handling of them is left to the base callback.
                if (result.contains("error:")){
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")){
                    return;
                }else {
                    // "0" and "{}" mean no plans: the placeholder is shown but made unclickable,
                    // so a retry listener set by an earlier failure cannot fire.
                    if (result.equals("0") || result.equals("{}")){
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无考试计划");
                        mUnusualView.setClickable(false);
                    }else {
                        mExamPlan = new Gson().fromJson(result, ExamPlan.class);
                        // Clearing before refilling keeps a repeated request from appending
                        // duplicate entries.
                        mExamPlanList.clear();
//                        考试计划种类
                        for (int i = 0;i<mExamPlan.getList().size();i++){
                            // Keeps only entries of the requested type; for example, with planType
                            // 2 and entries typed 1, 2, 2, the list shows the last two.
                            if (mExamPlan.getList().get(i).getXx_type_id()==planType){
                                mExamPlanList.add(mExamPlan.getList().get(i));
                            }
                        }


//                        创建考试计划的ListView并赋值
                        mExamPlanAdapter = new ExamPlanAdapter(ExamPlanActivity.this, mExamPlanList,planType);
                        // A new adapter is built on each successful response, so the list shows
                        // the freshly filtered entries rather than an older set.
                        mListView.setAdapter(mExamPlanAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Tapping the failure placeholder hides it and repeats the same request, which
                // shows it again if that request also fails.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mUnusualView.setVisibility(View.GONE);
                        requestExamPlan();
                    }
                });
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
