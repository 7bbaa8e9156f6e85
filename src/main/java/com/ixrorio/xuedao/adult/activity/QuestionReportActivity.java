/*
 * Shows the score, right and wrong counts, submission time and a per-question right/wrong grid for
 * one finished practice or exam, and lets the user open the analysis or redo the paper. onCreate
 * reads the extras. If they carry a usable result id, the report is fetched directly; otherwise
 * the practice records are searched for a record of this exam, and its result id is used.
 * reportUrl picks the endpoint from examType, and toPaper reuses the same exam fields to start the
 * paper screen in either mode.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.PracticeRecords;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习/考试报告：得分、对错题数、每题对错，可查看解析或重新做题
 */
public class QuestionReportActivity extends BaseActivity {

    private TextView titleTv, scoreTv, rightTv, timeTv;
    private GridView mGridView;

    /**
     * Exam fields copied from the extras; missing ints become 0, and subjectId is read from the
     * course_id key.
     */
    private int examId, exam2Id, exam3Id, subjectId, examType, objectId, objectType;
    /**
     * Result id kept as a string; null, empty or "0" all mean that no result id is known.
     */
    private String examTitle, examResultId;
    private long timeLimit;
    private boolean isNeedVerify;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_report);
        initReport();
        if (examResultId == null || examResultId.length() == 0 || examResultId.equals("0")) {
            // 自评分后进来的没有成绩id，取该试卷最新一次的记录
            requestLastResult();
        } else {
            requestReport();
        }
    }

    private void initReport() {
        Intent intent = getIntent();
        // An intent without extras gets an empty bundle, so every lookup below falls back to its
        // default.
        Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        examId = bundle.getInt("exam_id", 0);
        exam2Id = bundle.getInt("exam2_id", 0);
        exam3Id = bundle.getInt("exam3_id", 0);
        subjectId = bundle.getInt("course_id", 0);
        examTitle = bundle.getString("exam_tltle");
        // Falls back to chapter_title when the first title key is absent.
        if (examTitle == null) {
            examTitle = bundle.getString("chapter_title");
        }
        // exam_result_id 有的传 int，有的传 String
        Object resultId = bundle.get("exam_result_id");
        // Reading the value as a plain Object and converting it with String.valueOf accepts both
        // forms: int 57 and String "57" both give "57". A missing key stays null.
        examResultId = resultId == null ? null : String.valueOf(resultId);
        examType = bundle.getInt("exam_type", 0);
        timeLimit = bundle.getLong("time_limit", 0);
        objectId = bundle.getInt("object_id", 0);
        objectType = bundle.getInt("object_type", 0);
        isNeedVerify = bundle.getBoolean("is_need_verify", false);
        mUserInfo = (UserInfo) bundle.getSerializable("user_info");

        titleTv = (TextView) findViewById(R.id.question_report_title);
        titleTv.setText(examTitle);
        scoreTv = (TextView) findViewById(R.id.question_report_score);
        rightTv = (TextView) findViewById(R.id.question_report_right);
        timeTv = (TextView) findViewById(R.id.question_report_time);
        mGridView = (GridView) findViewById(R.id.question_report_grid);
        mParentLayout = (RelativeLayout) findViewById(R.id.question_report_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        findViewById(R.id.question_report_back_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.question_report_analysis).setOnClickListener(mOnClickListener);
        findViewById(R.id.question_report_redo).setOnClickListener(mOnClickListener);
    }

    private String reportUrl() {
        // Maps the exam type to an endpoint: 10 uses the online-system report, 2 the mock report,
        // and 3 and 4 share the mock-error report. Any other value, including the default 0, uses
        // the general report.
        switch (examType) {
            case 10:
                return String.format(RequestUrl.EXAM_REPORT_ONLINE_SYSTEM, userId, collegeType, subjectId, examResultId);
            case 2:
                return String.format(RequestUrl.EXAM_REPORT_MOCK, userId, collegeType, subjectId, examResultId);
            case 3:
            case 4:
                return String.format(RequestUrl.EXAM_REPORT_MOCK_ERROR, userId, collegeType, subjectId, examResultId);
            default:
                return String.format(RequestUrl.EXAM_REPORT2, userId, collegeType, subjectId, examResultId);
        }
    }

    /**
     * 练习记录里该试卷最新的一次
     */
    private void requestLastResult() {
        // Fetches the practice records for the subject with 1 and 100 as the extra URL arguments,
        // then takes the first record, in reply order, whose exam id equals examId.
        XUtil.Get(String.format(RequestUrl.PRACTICE_RECORDS2, userId, collegeType, subjectId, 1, 100), null,
                new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "报告", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!result.equals("0") && !result.contains("error:")) {
                    PracticeRecords records = new Gson().fromJson(result, PracticeRecords.class);
                    if (records.getList() != null) {
                        for (PracticeRecords.PracticeRecordsList record : records.getList()) {
                            if (record.getExam_id() == examId) {
                                // Stores the found id, so a later reload or the analysis button
                                // uses it directly.
                                examResultId = record.getExam_result_id();
                                requestReport();
                                return;
                            }
                        }
                    }
                }
                // Reached when the reply is unusable or no record matches, so no report request is
                // made.
                showEmpty();
            }
        });
    }

    private void requestReport() {
        XUtil.Get(reportUrl(), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "报告", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject report = new JSONObject(result);
                    // Only a status of 1 counts as a report; any other status, or JSON that fails
                    // to parse, shows the empty hint.
                    if (report.optInt("status") != 1) {
                        showEmpty();
                        return;
                    }
                    // Keeps the title from the extras when the reply has no non-empty exam_title.
                    if (report.optString("exam_title").length() > 0) {
                        titleTv.setText(report.optString("exam_title"));
                    }
                    scoreTv.setText("得分：" + report.optString("score") + " / 总分：" + report.optString("total_score"));
                    rightTv.setText("答对 " + report.optInt("right_num") + " 题，答错 " + report.optInt("wrong_num") + " 题");
                    long createTime = report.optLong("create_time");
                    if (createTime > 0) {
                        // create_time is multiplied by 1000 before formatting, treating the server
                        // value as seconds; a missing or zero time leaves the text view unchanged.
                        timeTv.setText("交卷时间：" + TimeUtil.getTime(createTime * 1000));
                    }
                    // 每题对错
                    List<String> items = new ArrayList<>();
                    JSONArray list = report.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // Each cell is the one-based question number plus a mark. For example,
                        // answers with is_right 1, 0, 1 give "1✓", "2✗", "3✓"; any is_right other
                        // than 1 counts as wrong.
                        items.add((i + 1) + (list.getJSONObject(i).optInt("is_right") == 1 ? "✓" : "✗"));
                    }
                    mGridView.setAdapter(new ArrayAdapter<>(QuestionReportActivity.this, android.R.layout.simple_list_item_1, items));
                } catch (Exception e) {
                    showEmpty();
                }
            }
        });
    }

    private void showEmpty() {
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualTv.setText("暂无报告");
        mUnusualView.setClickable(false);
    }

    /**
     * 查看解析(paper_model 2)或重新做题(paper_model 1)
     */
    private void toPaper(int paperModel) {
        Intent intent = new Intent();
        intent.setClass(this, ChapterPracticePaperActivity.class);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("chapter_title", examTitle);
        intent.putExtra("exam_type", examType);
        intent.putExtra("exam_id", examId);
        intent.putExtra("exam2_id", exam2Id);
        intent.putExtra("exam3_id", exam3Id);
        intent.putExtra("object_id", objectId);
        intent.putExtra("object_type", objectType);
        intent.putExtra("paper_model", paperModel);
        intent.putExtra("practice_mode", 2);
        intent.putExtra("time_limit", timeLimit);
        intent.putExtra("group_question_id", "0");
        intent.putExtra("group_module_id", "0");
        intent.putExtra("is_need_verify", isNeedVerify);
        // The result id is sent only in analysis mode and only when it is all digits: "123"
        // becomes 123, while null or "abc" sends nothing.
        if (paperModel == 2 && examResultId != null && examResultId.matches("\\d+")) {
            intent.putExtra("exam_result_id", Integer.parseInt(examResultId));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", mUserInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // Redo closes the report, so going back from the new attempt does not return to the old
        // result.
        if (paperModel == 1) {
            finish();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.question_report_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    // Same test as in onCreate, so reload retries the records lookup until a
                    // result id has been found.
                    if (examResultId == null || examResultId.length() == 0 || examResultId.equals("0")) {
                        requestLastResult();
                    } else {
                        requestReport();
                    }
                    break;
                case R.id.question_report_analysis:
                    toPaper(2);
                    break;
                case R.id.question_report_redo:
                    toPaper(1);
                    break;
            }
        }
    };
}
