/*
 * Shows exam plans for one exam period, chosen from a popup list of periods. The first request
 * uses a fixed starting period. Each successful reply supplies both the plans to list and the set
 * of periods, and the popup is rebuilt from those periods, so a later pick always comes from the
 * latest reply. Picking a period stores its name in currentPeriod, relabels the filter and fetches
 * again. The filter click shows the popup and the gray overlay together, and dismissing the popup
 * hides the overlay.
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
import com.ixrorio.xuedao.adult.adapter.ExamPlanPeriodsAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.domain.ExamPlan;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 考试中心-考试计划(按考期)
 */
public class ExamPlanPeriodsFragment extends BaseFragment {

    private ListView mListView;
    private ExamPlanPeriodsAdapter mExamPlanAdapter;
    private List<ExamPlan.ExamPlanList> mExamPlanList;
    private TextView filtrate;
    private TextView examNum;
    private CustomPopup mCustomPopup;
    private ListView mPeriodsListView;
    private ExamPlan mExamPlan;
    public int objectId;
    private String currentPeriod;
    /**
     * Periods from the last successful reply. Popup positions index into this list, so it must
     * stay in step with the popup's adapter.
     */
    private List<ExamPlan.ExamPeriodsList> mExamPeriodsList;
    private ExamPeriodsAdapter mExamPeriodsAdapter;
    public View grayLayout;

    /**
     * 考期Item点击监听
     */
    private AdapterView.OnItemClickListener mPeriodsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup has rows only after a successful reply sets its adapter over this same
            // list, so the position always falls within its range.
            currentPeriod = mExamPeriodsList.get(position).getKj_name();
            filtrate.setText(currentPeriod + "考期");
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
                    mCustomPopup.showAsDropDown(view, 0, DensityUtil.dip2px(getActivity(), 1.0F));
                    grayLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_plan_periods, container, false);
        initExamPlan(view);
        requestExamPlan();
        return view;
    }

    /**
     * 初始化
     */
    private void initExamPlan(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        // The host must be a MyExamCenterActivity; with any other activity this cast fails.
        objectId = ((MyExamCenterActivity) getActivity()).objectId;
        mExamPlanList = new ArrayList<>();
        mExamPeriodsList = new ArrayList<>();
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

        // Period sent with the first request; later replaced by the name of the period picked in
        // the popup.
        currentPeriod = "201803";
    }

    /**
     * 考试计划
     */
    private void requestExamPlan() {
        // The period is part of the URL, so the server does the selection; the reply is listed as
        // it comes, with no client-side filter.
        String url = String.format(RequestUrl.EXAM_PLAN_PERIOD, userId, collegeType, objectId, currentPeriod);
        XUtil.Get(url, new HashMap<>(), new MyCallBack(getActivity(), mParentLayout, true, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Replies carrying an error, multi or nologin marker return early, leaving both
                // lists and the popup untouched.
                if (result.contains("error:")) {
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                // On a "0" reply the list is emptied and a fresh adapter is set over it, so old
                // plans disappear. The period list and popup keep their previous entries, so the
                // user can still switch period.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无考试计划");
                    mUnusualView.setClickable(false);
                    mExamPlanList.clear();
                    examNum.setText("共0个考试计划");
                    mExamPlanAdapter = new ExamPlanPeriodsAdapter(getActivity(), mExamPlanList);
                    mListView.setAdapter(mExamPlanAdapter);
                    return;
                }
                mUnusualView.setVisibility(View.GONE);
                mExamPlan = new Gson().fromJson(result, ExamPlan.class);
                // Both lists are cleared before refilling, so repeated picks never add up entries
                // from earlier replies.
                mExamPlanList.clear();
                mExamPeriodsList.clear();
                mExamPlanList.addAll(mExamPlan.getKjInfoList());
                mExamPeriodsList.addAll(mExamPlan.getKjList());
                examNum.setText("共" + mExamPlanList.size() + "个考试计划");
                mExamPlanAdapter = new ExamPlanPeriodsAdapter(getActivity(), mExamPlanList);
                mListView.setAdapter(mExamPlanAdapter);
                // Rebuilt on every success, so the popup always offers the periods from the newest
                // reply.
                mExamPeriodsAdapter = new ExamPeriodsAdapter(getActivity(), mExamPeriodsList);
                mPeriodsListView.setAdapter(mExamPeriodsAdapter);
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
