/*
 * Shows one student's exam plans in the exam centre. On creation it reads the student details and
 * the object id from the host activity, then picks a starting plan type from the student's learn
 * type, then fetches the plan list. The Gson-parsed reply is filtered on the client, keeping only
 * entries whose type id equals planType. Switching type in the popup therefore refetches and
 * refilters instead of reusing the previous reply. The filter click and the popup's dismiss
 * listener share grayLayout: it is shown while the popup is open and hidden when it closes.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.MyExamCenterActivity;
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
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 考试中心-考试计划
 */
public class ExamPlanFragment extends BaseFragment {

    private ListView mListView;
    private ExamPlanAdapter mExamPlanAdapter;
    private ExamPlanTypeAdapter mExamPlanTypeAdapter;
    /**
     * Entries of the last reply that match planType; cleared and refilled on each successful
     * reply, then handed to a newly built adapter.
     */
    private List<ExamPlan.ExamPlanList> mExamPlanList;
    /**
     * Labels for the two plan types; index 0 and 1 match popup positions 0 and 1. Filled in
     * initExamPlan, before any popup click can read them.
     */
    private List<String> examPlan;
    private TextView filtrate;
    private TextView examNum;
    private CustomPopup mCustomPopup;
    private ListView mPeriodsListView;
    private ExamPlan mExamPlan;
    public int objectId;
    private String currentPeriod;
    private ExamPeriodsAdapter mExamPeriodsAdapter;
    public View grayLayout;
    /**
     * Taken from the first student detail entry; it decides whether the filter is shown and which
     * planType to start with, and it is also sent in the request URL.
     */
    private int learnType;
    private StudentDetails mStudentDetails;
    /**
     * Type id that a reply entry must equal to be listed; only ever set to 3 or 2.
     */
    private int planType;

    /**
     * 考试计划类型Item点击监听
     */
    private AdapterView.OnItemClickListener mPeriodsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 selects type 3 and any other position type 2. The popup adapter holds
            // only the two labels, so each row maps to one type. The list is then fetched again
            // and filtered with the new type.
            if (position == 0) {
                planType = 3;
                filtrate.setText(examPlan.get(0));
            } else {
                planType = 2;
                filtrate.setText(examPlan.get(1));
            }
            requestExamPlan();
            mCustomPopup.dismiss();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.old_exam_back_btn:
                    getActivity().finish();
                    break;
                case R.id.filtrate:
                    // Drops the popup one dip below the filter label, converted to pixels for the
                    // screen density, and shows the gray overlay. The popup's dismiss listener
                    // hides the overlay again.
                    mCustomPopup.showAsDropDown(view, 0, DensityUtil.dip2px(getActivity(), 1.0F));
                    grayLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_plan, container, false);
        initExamPlan(view);
        requestExamPlan();
        return view;
    }

    /**
     * 初始化
     */
    private void initExamPlan(View view) {
        // The host activity's intent must carry a StudentDetails under this key, and its list must
        // have at least one entry, or the next line fails.
        mStudentDetails = (StudentDetails) getActivity().getIntent().getExtras().get("student_details");
        learnType = mStudentDetails.getList().get(0).getXx_type_id();
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        // When no user info is present, userId keeps whatever value it already had.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        // The host must be a MyExamCenterActivity; with any other activity this cast fails.
        objectId = ((MyExamCenterActivity) getActivity()).objectId;
        mExamPlanList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.exam_plan_list);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.exam_plan_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        View popup = View.inflate(getActivity(), R.layout.popup_old_exam_year, null);
        mCustomPopup = new CustomPopup(getActivity(), popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPeriodsListView = (ListView) popup.findViewById(R.id.old_exam_year_list);
        mPeriodsListView.setOnItemClickListener(mPeriodsOnItemClickListener);

        filtrate = (TextView) view.findViewById(R.id.filtrate);
        filtrate.setOnClickListener(mOnClickListener);

        grayLayout = view.findViewById(R.id.gray_layout);
        mCustomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });

        examNum = (TextView) view.findViewById(R.id.exam_num);
        examPlan = new ArrayList<>();
        examPlan.add("专业考试计划");
        examPlan.add("证书考试计划");
        // Learn type 3 shows the filter, starts on type 3 and puts the two labels in the popup.
        // Type 1 hides the filter and fixes type 3. Any other value hides it and fixes type 2, so
        // for example learn type 5 lists only entries with type id 2.
        if (learnType == 3) {
            filtrate.setVisibility(View.VISIBLE);
            planType = 3;
            mExamPlanTypeAdapter = new ExamPlanTypeAdapter(getActivity(), examPlan);
            mPeriodsListView.setAdapter(mExamPlanTypeAdapter);
        } else if (learnType == 1) {
            filtrate.setVisibility(View.GONE);
            planType = 3;

        } else {
            filtrate.setVisibility(View.GONE);
            planType = 2;
        }
        currentPeriod = "201803";
    }

    /**
     * 考试计划
     */
    private void requestExamPlan() {
        // planType is not in the URL, so one request serves both types and the choice is applied
        // to the reply below.
        String url = String.format(RequestUrl.EXAM_PLAN, userId, collegeType, learnType, objectId, 2);
        XUtil.Get(url, new HashMap<>(), new MyCallBack(getActivity(), mParentLayout, true, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Replies carrying an error, multi or nologin marker return early and leave the
                // current list and count as they were; the base callback's onSuccess has already
                // run.
                if (result.contains("error:")) {
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                // A reply of exactly "0" means there are no plans: the empty view is shown, the
                // list and count are cleared and the adapter is removed.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无考试计划");
                    mUnusualView.setClickable(false);
                    mExamPlanList.clear();
                    examNum.setText("共0个考试计划");
                    mListView.setAdapter(null);
                    return;
                }
                mUnusualView.setVisibility(View.GONE);
                mExamPlan = new Gson().fromJson(result, ExamPlan.class);
                mExamPlanList.clear();
                // Keeps only entries whose type id equals planType. For example, with planType 2
                // and a reply of types 3, 2, 2, two entries are kept and the count text shows 2.
                for (int i = 0; i < mExamPlan.getList().size(); i++) {
                    if (mExamPlan.getList().get(i).getXx_type_id() == planType) {
                        mExamPlanList.add(mExamPlan.getList().get(i));
                    }
                }
                examNum.setText("共" + mExamPlanList.size() + "个考试计划");
                mExamPlanAdapter = new ExamPlanAdapter(getActivity(), mExamPlanList, planType);
                mListView.setAdapter(mExamPlanAdapter);
            }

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
        });
    }
}
