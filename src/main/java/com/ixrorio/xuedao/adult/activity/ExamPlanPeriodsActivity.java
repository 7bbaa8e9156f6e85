/*
 * Shows the exam plans of the student's subject for one exam period and lets the user switch
 * periods from a drop-down popup. initExamPlan builds the views, the popup with its period list
 * and the shared click listener, and onCreate then sends the first request with an empty period.
 * Each successful response replaces both the plan list and the period list and rebinds their
 * adapters. Picking a period in the popup stores its name, relabels the filter and sends the
 * request again. A gray overlay is shown when the popup opens and is hidden by the popup's dismiss
 * listener.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamPeriodsAdapter;
import com.ixrorio.xuedao.adult.adapter.ExamPlanPeriodsAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.domain.ExamPlan;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPlanPeriodsActivity extends BaseActivity {

    private ImageButton backBtn;

    private TextView filtrate;
    private CustomPopup mCustomPopup;
    public View grayLayout;
    private TextView examNum;

    private List<ExamPlan.ExamPlanList> mExamPlanList;
    private List<ExamPlan.ExamPeriodsList> mExamPeriodsList;
    private ExamPlan mExamPlan;
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    public int objectId;

    private ListView mListView;
    private ListView mPeriodsListView;
    private ExamPlanPeriodsAdapter mExamPlanAdapter;
    private ExamPeriodsAdapter mExamPeriodsAdapter;
    /**
     * Starts empty so the first request carries no period; after that it holds the name last
     * picked in the popup.
     */
    private String currentPeriod = "";
    private AdapterView.OnItemClickListener mPeriodsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Popup positions line up with mExamPeriodsList because that same list backs the
            // popup's adapter.
            currentPeriod = mExamPeriodsList.get(position).getKjName();
            filtrate.setText(currentPeriod + "考期");
            // The request is sent before the popup is dismissed; the dismiss listener then hides
            // the gray overlay.
            requestExamPlan();
            mCustomPopup.dismiss();
        }
    };
    /**
     * Also passed to the request callback below, so a view with the reload id sends its clicks
     * here and repeats the request.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.exam_plan_back_btn) {
                finish();
            } else if (i == R.id.filtrate) {
                // With no periods in the last response the popup is not opened and a short toast
                // is shown instead.
                if (mExamPlan.getKjNamelist().size() == 0) {
                    Toast.makeText(ExamPlanPeriodsActivity.this, "没有更多考期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the popup just below the tapped filter label, offset by 1 dp converted to
                // pixels for the screen density.
                mCustomPopup.showAsDropDown(view, 0, DensityUtil.dip2px(ExamPlanPeriodsActivity.this, 1.0F));
                grayLayout.setVisibility(View.VISIBLE);
            }
            else if (i == R.id.reload) {
                requestExamPlan();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_plan_periods);

        initExamPlan();
        requestExamPlan();
    }

    private void initExamPlan() {
        mMyApplication = (MyApplication) getApplication();
        collegeType = ((MyApplication) getApplication()).getCollegeType();
        ;
        majorId = ((MyApplication) getApplication()).getMajorId();
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        Intent intent = getIntent();
        // Requires a StudentDetails extra under this key; its exam record supplies the subject id
        // for the URL and the fzdwId query parameter.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = mStudentDetails.getExamDO();
        mExamPlanList = new ArrayList<>();
        mExamPeriodsList = new ArrayList<>();
        // Starts with an empty ExamPlan so mExamPlan is not null before the first response
        // replaces it.
        mExamPlan = new ExamPlan();
        mListView = (ListView) findViewById(R.id.exam_plan_list);
        mParentLayout = (RelativeLayout) findViewById(R.id.exam_plan_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        View view = View.inflate(this, R.layout.popup_old_exam_year, null);
        mCustomPopup = new CustomPopup(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPeriodsListView = (ListView) view.findViewById(R.id.old_exam_year_list);
        mPeriodsListView.setOnItemClickListener(mPeriodsOnItemClickListener);

        backBtn = (ImageButton) findViewById(R.id.exam_plan_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        filtrate = (TextView) findViewById(R.id.filtrate);
        filtrate.setOnClickListener(mOnClickListener);

        grayLayout = findViewById(R.id.gray_layout);
        // Hiding the overlay in the dismiss listener covers every way the popup closes, not only a
        // period pick.
        mCustomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });
        examNum = (TextView) findViewById(R.id.exam_num);
    }

    private void requestExamPlan() {
        // Fills in the subject id, the current period and an empty third argument; fzdwId travels
        // separately as a query parameter.
        String request = String.format(RequestUrl.EXAM_PLAN_PERIOD, mStudentDetailsInfo.getSubjectId(), currentPeriod,"");
        Map<String,String> map = new HashMap<>();
        map.put("fzdwId",mStudentDetailsInfo.getFzdwId());
        XUtil.Get(request, map, new MyCallBack(this, mParentLayout, true,true,true,mUnusualView,"考试计划",mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // "0" or "{}" means nothing for this period: the placeholder is shown unclickable
                // with the reload control hidden, and the lists and adapters keep their earlier
                // contents.
                if (result.equals("0") || result.equals("{}")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("本期暂无考试计划");
                    mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                    return;
                }
                mExamPlan = new Gson().fromJson(result, ExamPlan.class);
                // A status other than 1 shows the server's explanation text and returns before the
                // lists or adapters change.
                if (mExamPlan.getStatus() != 1) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mExamPlan.getExplain());
                    mUnusualView.setClickable(true);
                    return;
                }
                // Both lists are cleared and refilled from the response so repeated requests do
                // not accumulate entries.
                mExamPlanList.clear();
                mExamPeriodsList.clear();
                mExamPlanList.addAll(mExamPlan.getKjinfolist());
                mExamPeriodsList.addAll(mExamPlan.getKjNamelist());
                // The count is the number of plans in this response; for example, three entries
                // give a count of 3 in the label.
                examNum.setText("共" + mExamPlanList.size() + "个考试计划");
                // An empty plan list shows the same placeholder as an empty response but does not
                // return, unlike that case.
                if (mExamPlan.getKjinfolist().size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("本期暂无考试计划");
                    mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                }
                // Adapters are rebuilt on every successful response, an empty plan list included,
                // so the cleared lists reach them and the period filter is still set up.
                mExamPlanAdapter = new ExamPlanPeriodsAdapter(ExamPlanPeriodsActivity.this, mExamPlanList);
                mListView.setAdapter(mExamPlanAdapter);
                mExamPeriodsAdapter = new ExamPeriodsAdapter(ExamPlanPeriodsActivity.this, mExamPeriodsList);
                mPeriodsListView.setAdapter(mExamPeriodsAdapter);
                // The filter label is only made visible here, once the response lists at least one
                // period.
                if (mExamPlan.getKjNamelist().size() != 0) {
                    filtrate.setVisibility(View.VISIBLE);
                }
                // Only an empty label gets a default, the first period's name plus the suffix; for
                // periods A and B that is A with the suffix, and after a pick the chosen name
                // stays.
                if (filtrate.getText().toString().length() == 0 && mExamPeriodsList.size() != 0) {
                    filtrate.setText(mExamPeriodsList.get(0).getKjName() + "考期");
                }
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
