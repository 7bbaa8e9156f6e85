/*
 * Shows a student's list of past applications. onCreate reads the student record and a type number
 * from the launching intent, binds the views, and then sends one GET request whose reply decides
 * what appears. A JSON array reply is parsed with Gson into AlterApplyRecord items and bound
 * through a new adapter. The exact reply "0" shows a non-clickable "no content" notice. A network
 * error shows a clickable retry notice, and tapping it calls requestRecord again. The notice view
 * and the parent layout are fields inherited from BaseActivity, so they must be bound before the
 * request starts.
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
import com.ixrorio.xuedao.adult.adapter.AlterApplyRecordAdapter;
import com.ixrorio.xuedao.adult.domain.AlterApplyRecord;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请记录
 */

public class AlterApplyRecordActivity extends BaseActivity {

    private ListView mListView;
    private List<AlterApplyRecord> mAlterApplyRecord;
    private AlterApplyRecordAdapter mAlterApplyRecordAdapter;
    private StudentDetails mStudentDetails;
    /**
     * Sent as the user_muke_type query value. It is 0 when the intent has no "muke_type" extra.
     */
    public int mukeType;
    private ImageButton backBtn;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.apply_record_back_btn) {
                finish();
            } else if (id == R.id.content_empty) {
                requestRecord();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_apply_record);
        // Must run before requestRecord, because requestRecord reads mStudentDetails, mukeType and
        // the notice views set here.
        initAlterApplyRecord();
        requestRecord();
    }

    private void initAlterApplyRecord() {
        Intent intent = getIntent();
        // The intent must carry a "student_details" extra, and requestRecord reads the first entry
        // of its list, so that list must not be empty.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mukeType = intent.getIntExtra("muke_type", 0);
        mListView = (ListView) findViewById(R.id.apply_list);
        mAlterApplyRecord = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.apply_record_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.apply_record_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 获取申请记录
     */
    public void requestRecord() {
        // Only the first student entry's id is sent. For example, student id 42 and type 1 give a
        // query ending in student_id=42&user_muke_type=1.
        XUtil.Get(String.format("https://www.school.example/api/muke/study/my_apply.php?student_id=%s&user_muke_type=%s",
                mStudentDetails.getList().get(0).getStudent_id(), mukeType), null, new MyCallBack(this, mParentLayout, true) {
            public void onStarted() {
                super.onStarted();
                // Hides any notice left from an earlier attempt, so a retry starts from a blank
                // screen.
                mUnusualView.setVisibility(View.GONE);
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing "error:", "multi" or "nologin" changes nothing here beyond
                // what the base callback does.
                if (result.contains("error:")) {
                } else if (result.contains("multi") || result.contains("nologin")) {

                } else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                } else {
                    Gson gson = new Gson();
                    // Replaces the list instead of appending to it, so a retry that succeeds shows
                    // each record once.
                    mAlterApplyRecord = gson.fromJson(result, new TypeToken<List<AlterApplyRecord>>(){}.getType());
                    mAlterApplyRecordAdapter = new AlterApplyRecordAdapter(AlterApplyRecordActivity.this, mAlterApplyRecord);
                    mListView.setAdapter(mAlterApplyRecordAdapter);
                }
            }

            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
