/*
 * Lists practice-assignment reports for one student. onCreate reads the StudentDetails extra and
 * the student type, derives the student id, binds the views, then sends one GET keyed by student
 * id and type. A body of 0 or an empty JSON string shows an empty message. Otherwise the body is
 * parsed as a JSON array of PraxisReport objects and passed, together with the student id and
 * type, to a PraxisReportAdapter. Errors turn the empty view into a retry button.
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
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.PraxisReportAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PraxisReport;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实践报告界面
 */

public class PraxisReportActivity extends BaseActivity {

    private ImageButton backBtn;
    private ListView mListView;
    private StudentDetails mStudentDetails;
    /**
     * Replaced entirely by the parsed list on each successful response; the initial empty list
     * only fills the field until then.
     */
    private List<PraxisReport> mPracticeReport;
    private PraxisReportAdapter mPraxisReportAdapter;
    private int studentId;
    private int mukeType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_report);
        initPracticeReport();
        requestPraxisReport();
    }

    /**
     * 初始化实践报告
     */
    private void initPracticeReport() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so this screen expects to be started with extras.
        // The student_details value itself may still be null.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mukeType = intent.getIntExtra("student_type", 0);
        // Without details the id falls back to 0. Otherwise the first entry of the details list
        // supplies it, so that list must hold at least one item.
        if (mStudentDetails == null) {
            studentId = 0;
        } else {
            studentId = mStudentDetails.getList().get(0).getStudent_id();
        }

        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();

        mPracticeReport = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.practice_report_list);

        mParentLayout = (RelativeLayout) findViewById(R.id.practice_report_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);

        backBtn = (ImageButton) findViewById(R.id.practice_report_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /************************************************监听器******************************************************************************/
    /**
     * 点击事件监听器
     */

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.practice_report_back_btn:
                    finish();
                    break;
                case R.id.content_empty:
                    requestPraxisReport();
                    break;
            }
        }
    };


    /************************************************绑定数据******************************************************************************/

    /**
     * 请求实践报告数据
     */
    private void requestPraxisReport() {
        // Both values go into the query; for example, studentId 12 and mukeType 2 produce
        // student_id=12&user_muke_type=2.
        String url = String.format("https://www.school.example/api/muke/study/my_sjbg.php?student_id=%s&user_muke_type=%s", studentId,mukeType);
        Map<String, Object> params = new HashMap<>();

        XUtil.Get(url, params, new MyCallBack<String>(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Two empty forms are accepted: the bare 0 and a JSON empty string made of two
                // quote characters. Both show the no-assignments message without offering a retry.
                if (result.equals("0") || result.equals("\"\"")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无实践作业");
                    mUnusualView.setClickable(false);
                } else {
                    // The TypeToken keeps the generic List<PraxisReport> type at runtime, so Gson
                    // builds PraxisReport elements rather than generic maps.
                    mPracticeReport = new Gson().fromJson(result, new TypeToken<List<PraxisReport>>() {
                    }.getType());

                    // A new adapter is created for each response and receives the same studentId
                    // and mukeType used for the request.
                    mPraxisReportAdapter = new PraxisReportAdapter(PraxisReportActivity.this, mPracticeReport, studentId,mukeType);
                    mListView.setAdapter(mPraxisReportAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Failure shows the retry text and enables clicks, which mOnClickListener routes
                // back to requestPraxisReport.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

}
