/*
 * Shows one subject's online exam and starts new attempts: the time window, attempt counts, best
 * score and the list of past attempts. requestExamRecords loads the details into mOnlineExamRecord
 * and mRecordList. checkStart then gates the start button on that record, and createExam asks the
 * server to build a paper and opens ChapterPracticePaperActivity with its id. Tapping a past
 * attempt opens its report, and an exam_update broadcast reloads the data without the loading
 * indicator. mOnlineExamRecord stays null until a load succeeds, and the start button does nothing
 * before then.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.OnlineExamRecordAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.OnlineExamRecord;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线考试详情（v1）：考试时间、次数、最高分、考试记录；开始考试先生成试卷
 */
public class OnlineExamDetailsActivity extends BaseActivity {

    private TextView examTitleTv, examTimeTv, examTimesTv, scoreTv, startBtn;
    private ListView mListView;

    /**
     * subjectId goes into all three request URLs and is passed on as both subject_id and
     * course_id.
     */
    private int subjectId;
    //1 进行中 2 已结束
    private int examType;
    /**
     * The last parsed details response; checkStart reads its rules and createExam reads its
     * exam_time.
     */
    private OnlineExamRecord mOnlineExamRecord;
    /**
     * The same list instance is given to the adapter, and onItemClick indexes it by row position,
     * so its order must match what the list shows.
     */
    private List<OnlineExamRecord.OnlineExamRecordList> mRecordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_details);
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        // exam_type defaults to 1 when missing, so the start button stays visible unless the
        // caller passes 2.
        examType = intent.getIntExtra("exam_type", 1);
        String subjectTitle = intent.getStringExtra("subject_title");
        if (subjectTitle != null) {
            ((TextView) findViewById(R.id.online_exam_details_title)).setText(subjectTitle);
        }
        examTitleTv = (TextView) findViewById(R.id.online_exam_details_exam_title);
        examTimeTv = (TextView) findViewById(R.id.online_exam_details_time);
        examTimesTv = (TextView) findViewById(R.id.online_exam_details_times);
        scoreTv = (TextView) findViewById(R.id.online_exam_details_score);
        startBtn = (TextView) findViewById(R.id.online_exam_details_start);
        startBtn.setOnClickListener(mOnClickListener);
        // 已结束的考试只看记录
        if (examType == 2) {
            startBtn.setVisibility(View.GONE);
        }
        mListView = (ListView) findViewById(R.id.online_exam_details_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.online_exam_details_parent_layout);
        // The content_empty view is reused for the no-exam and unpublished states set in
        // onSuccess.
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        findViewById(R.id.online_exam_details_back_btn).setOnClickListener(mOnClickListener);

        // Registered for the whole activity life and unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter("exam_update"));
        requestExamRecords(true);
    }

    /**
     * loading is true for the first load and for reloads, false for the silent refresh after an
     * exam_update broadcast. mOnClickListener is handed to MyCallBack, and its reload case calls
     * back here.
     */
    private void requestExamRecords(boolean loading) {
        XUtil.Get(String.format(RequestUrl.ONLINE_EXAM_DETAILS, userId, collegeType, subjectId), null,
                new MyCallBack(this, mParentLayout, loading, true, true, mUnusualView, "考试", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" or any "error:" text means there is no exam. The start button is
                // hidden, and the empty view is made non-clickable so tapping it does not retry.
                if (result.equals("0") || result.contains("error:")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无考试");
                    mUnusualView.setClickable(false);
                    startBtn.setVisibility(View.GONE);
                    return;
                }
                mOnlineExamRecord = new Gson().fromJson(result, OnlineExamRecord.class);
                // For an unpublished exam the record list and header are left unfilled.
                if (mOnlineExamRecord.getIs_public() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("考试未发布");
                    mUnusualView.setClickable(false);
                    return;
                }
                // Clearing before adding keeps a reload from appending the same attempts twice; a
                // null list just leaves it empty.
                mRecordList.clear();
                if (mOnlineExamRecord.getList() != null) {
                    mRecordList.addAll(mOnlineExamRecord.getList());
                }
                mListView.setAdapter(new OnlineExamRecordAdapter(OnlineExamDetailsActivity.this, mRecordList));
                try {
                    // The exam title is read straight from the raw JSON, not from the parsed
                    // OnlineExamRecord.
                    examTitleTv.setText(new JSONObject(result).optString("exam_title"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String start = mOnlineExamRecord.getGroup_start_time();
                String end = mOnlineExamRecord.getGroup_end_time();
                // Start and end are second-based timestamps scaled by 1000 for TimeUtil; for
                // example, "3600" becomes 3,600,000 ms. An empty end drops the " 至 " part.
                if (start != null && start.length() > 0) {
                    examTimeTv.setText("考试时间：" + TimeUtil.getTime3(Long.parseLong(start) * 1000)
                            + (end == null || end.length() == 0 ? "" : " 至 " + TimeUtil.getTime3(Long.parseLong(end) * 1000)));
                }
                // group_more 0 means unlimited attempts. Otherwise the total and remaining counts
                // are shown, such as 3 and 1.
                if (mOnlineExamRecord.getGroup_more() != 0) {
                    examTimesTv.setText("考试总次数：" + mOnlineExamRecord.getGroup_more() + " 次，还剩余：" + mOnlineExamRecord.getGroup_surplus_more() + " 次");
                } else {
                    examTimesTv.setText("本次考试不限制考试次数");
                }
                // is_finish_exam 0 means no attempt has been made, so no best score exists yet.
                scoreTv.setText(mOnlineExamRecord.getIs_finish_exam() == 0 ? "还未考试" : "最高分：" + mOnlineExamRecord.getBig_score() + "分");
            }
        });
    }

    /**
     * 开始考试前的检查
     */
    private void checkStart() {
        // Taps before the first successful load are ignored silently.
        if (mOnlineExamRecord == null) {
            return;
        }
        // The checks run in order and only the first failure is shown: permission, then time
        // window, then homework, then remaining attempts.
        if (mOnlineExamRecord.getPower() == 0) {
            Toast.makeText(this, "你没有考试权限", Toast.LENGTH_LONG).show();
            return;
        }
        // Being outside the time window is allowed when add_exam_id is nonzero.
        if (mOnlineExamRecord.getIs_group_time() == 0 && mOnlineExamRecord.getAdd_exam_id() == 0) {
            Toast.makeText(this, "不在考试时间内,不能进行考试~", Toast.LENGTH_LONG).show();
            return;
        }
        // Homework only blocks the exam when group_finish_work is 1.
        if (mOnlineExamRecord.getGroup_finish_work() == 1 && mOnlineExamRecord.getIs_finish_work() == 0) {
            Toast.makeText(this, "你该科目作业未完成，不能进行考试~", Toast.LENGTH_LONG).show();
            return;
        }
        // Remaining attempts only matter when a limit is set; group_more 0 skips this check.
        if (mOnlineExamRecord.getGroup_more() != 0 && mOnlineExamRecord.getGroup_surplus_more() == 0) {
            Toast.makeText(this, "你没有剩余考试次数", Toast.LENGTH_LONG).show();
            return;
        }
        createExam();
    }

    /**
     * 生成试卷，成功后进入考试
     */
    private void createExam() {
        XUtil.Get(String.format(RequestUrl.ONLINE_EXAM_CREAT, userId, collegeType, subjectId), null,
                new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The paper counts as created only with status "success" and a nonzero id;
                    // that id is passed on as object_id.
                    if (!"success".equals(object.optString("status")) || object.optInt("id") == 0) {
                        Toast.makeText(OnlineExamDetailsActivity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(OnlineExamDetailsActivity.this, ChapterPracticePaperActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("chapter_title", object.optString("exam_title"));
                    intent.putExtra("object_title", object.optString("exam_title"));
                    intent.putExtra("exam_id", 0);
                    intent.putExtra("paper_model", 1);
                    intent.putExtra("practice_mode", 2);
                    intent.putExtra("group_question_id", "0");
                    intent.putExtra("group_module_id", "0");
                    intent.putExtra("exam_type", 10);
                    intent.putExtra("object_id", object.optInt("id"));
                    intent.putExtra("object_type", 10);
                    // exam_time is multiplied by 60 as a long; for example, 90 becomes 5400.
                    intent.putExtra("time_limit", mOnlineExamRecord.getExam_time() * 60L);
                    intent.putExtra("is_need_verify", true);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(OnlineExamDetailsActivity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(OnlineExamDetailsActivity.this, "试卷生成失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so this listener is
     * non-null when onCreate attaches it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.online_exam_details_back_btn:
                    finish();
                    break;
                case R.id.online_exam_details_start:
                    checkStart();
                    break;
                // The reload id belongs to the error view that MyCallBack shows; reloading uses
                // the loading indicator again.
                case R.id.reload:
                    requestExamRecords(true);
                    break;
            }
        }
    };

    /**
     * 考试记录：查看报告
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mRecordList directly; this relies on the adapter showing the list
            // in the same order.
            OnlineExamRecord.OnlineExamRecordList record = mRecordList.get(position);
            Intent intent = new Intent();
            intent.setClass(OnlineExamDetailsActivity.this, QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("exam_id", record.getExam_id());
            bundle.putInt("course_id", subjectId);
            bundle.putString("exam_tltle", record.getExam_title());
            // The result id is sent as text, while the other ids are sent as ints.
            bundle.putString("exam_result_id", "" + record.getExam_result_id());
            bundle.putInt("exam_type", record.getType());
            bundle.putInt("object_id", record.getObject_id());
            bundle.putInt("object_type", record.getObject_type());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    //交卷后刷新记录
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads without the loading indicator so a submitted paper appears in the records.
            requestExamRecords(false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }
}
