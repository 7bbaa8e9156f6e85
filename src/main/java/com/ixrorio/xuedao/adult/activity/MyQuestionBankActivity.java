/*
 * Lists the subjects in the user's question bank and opens QuestionBankDetailsActivity for a
 * tapped subject. onCreate reads intent extras and app-level user data and wires the views, then
 * sends one GET for page 1 with up to 100 subjects, adding login type, major id and student
 * classification as parameters. Each successful response replaces the whole list and installs a
 * new adapter. The back button and a view with id reload share one click listener, and the reload
 * view reruns the request.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.MyQuestionBankAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的题库
 */

public class MyQuestionBankActivity extends BaseActivity {
    /**
     * Read as a String extra here, while objectType is an int defaulting to 0.
     */
    private String objectId;
    private int objectType;

    private ImageButton backBtn;

    private ListView mListView;

    private StudentDetails mStudentDetails;
    private SubjectList mSubjectList;
    /**
     * Backing list handed to the adapter; it is refilled on every successful response.
     */
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    private MyQuestionBankAdapter mAdapter;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(MyQuestionBankActivity.this, QuestionBankDetailsActivity.class);
            // The tapped row's title and id go to the details screen, with class_level fixed at 1.
            intent.putExtra("subject_title", mSubjectListInfo.get(position).getSubject_title());
            intent.putExtra("subject_id", mSubjectListInfo.get(position).getSubject_id());
            intent.putExtra("class_level", 1);
            startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.my_question_bank_back_btn) {
                finish();
            } else if (id == R.id.reload) {
                requestQuestionBank();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question_bank);
        initMyQuestionBank();
        requestQuestionBank();
    }

    /**
     * Must run before requestQuestionBank, because it sets userId, collegeType and majorId used to
     * build the request.
     */
    private void initMyQuestionBank() {
        Intent intent = getIntent();
        objectId = intent.getStringExtra("object_id");
        objectType = intent.getIntExtra("object_type", 0);
        // The student_details extra is cast to StudentDetails, so any other type there throws
        // ClassCastException.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");

        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        majorId = mMyApplication.getMajorId();

        mListView = (ListView) findViewById(R.id.my_question_bank_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mSubjectListInfo = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.my_question_bank_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn = (ImageButton) findViewById(R.id.my_question_bank_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestQuestionBank() {
        // The class id and level search fields are sent empty, and paging is fixed at page 1 with
        // 100 rows, so subjects beyond the first 100 are never fetched.
        String path = String.format("https://www.learning-portal.example/api/business_school/subject_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_class_level=%s&page=%s&page_size=%s",
                userId, collegeType, "", "", 1, 100);
        Map<String, String> params = new HashMap<>();
        params.put("login_type", "cj");
        params.put("search_class_id_bj", majorId);
        // The student classification is turned into a string by concatenating it with an empty
        // string.
        params.put("search_student_type", mMyApplication.getStudentClassify() + "");
        // MyCallBack is also given the overlay view and mOnClickListener, which handles the reload
        // id.
        XUtil.Get(path, params, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of 0 leaves the current list and adapter as they were.
                if (result.equals("0")) {
                    return;
                }
                mSubjectList = new Gson().fromJson(result, SubjectList.class);
                // Clearing first keeps a repeated request from duplicating rows, and a fresh
                // adapter is set each time instead of notifying the old one.
                mSubjectListInfo.clear();
                mSubjectListInfo.addAll(mSubjectList.getList());
                mAdapter = new MyQuestionBankAdapter(MyQuestionBankActivity.this, mSubjectListInfo);
                mListView.setAdapter(mAdapter);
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
