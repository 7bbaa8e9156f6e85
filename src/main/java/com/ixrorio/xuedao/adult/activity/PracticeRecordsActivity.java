/*
 * Shows the signed-in user's practice records for one subject and opens a question report when a
 * record is tapped. onCreate first reads the user, college type, subject id and verify flag and
 * binds the views and listeners. It then sends one GET for page 1 with a page size of 100. A body
 * of 0 shows an empty message; any other body is parsed with Gson, appended to
 * mPracticeRecordsList and bound through a new PracticeRecordsAdapter. The click listener reads
 * rows from that same list by position. A failed load turns the empty view into a tap-to-retry
 * button that sends the request again.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.PracticeRecordsAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PracticeRecords;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习记录
 */

public class PracticeRecordsActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Backing list shared by the adapter and the item click listener. It is filled only from
     * successful responses and indexed by the clicked row position.
     */
    private List<PracticeRecords.PracticeRecordsList> mPracticeRecordsList;
    private PracticeRecordsAdapter mAdapter;
    private PracticeRecords mPracticeRecords;
    private ImageButton backBtn;
    public UserInfo mUserInfo;
    /**
     * Subject id from the launching intent, 0 when absent. It is sent as subject_id in the request
     * and forwarded as course_id to the report screen.
     */
    private int subjectId;
    /**
     * Forwarded unchanged to the report screen as is_need_verify; it defaults to false when the
     * extra is absent.
     */
    private boolean isNeedVerify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_records);
        // Initialization must run first, because the request reads userId, collegeType,
        // currentPage, perSize and mParentLayout, which are set there.
        initPracticeRecords();
        requestPracticeRecords();
    }

    private void initPracticeRecords() {
        mMyApplication = (MyApplication) getApplication();
        // userId and collegeType are fields inherited from BaseActivity. This line assumes the
        // application already holds a user object.
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras may be absent, in which case mUserInfo stays null; the int and boolean extras
        // below fall back to their defaults either way.
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
        }
        subjectId = intent.getIntExtra("subject_id", 0);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);


        // Only the first page is requested, with up to 100 records; both values go straight into
        // the query string.
        currentPage = 1;
        perSize = 100;

        mListView = (ListView) findViewById(R.id.practice_records_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mPracticeRecordsList = new ArrayList<>();

        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.practice_records_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // The empty view doubles as a retry button, and the response handlers toggle whether it is
        // clickable.
        mUnusualView.setOnClickListener(mOnClickListener);

        backBtn = (ImageButton) findViewById(R.id.practice_records_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /************************************************监听器******************************************************************************/

    /**\
     * ListView条目事件监听器
     */

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(PracticeRecordsActivity.this, QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            // Every value is read from the row at the clicked position. These keys are what the
            // report screen receives, so renaming one here, including exam_tltle as spelled,
            // changes what it gets.
            bundle.putInt("exam_id", mPracticeRecordsList.get(position).getExam_id());
            bundle.putInt("exam2_id", mPracticeRecordsList.get(position).getExam2_id());
            bundle.putInt("exam3_id", mPracticeRecordsList.get(position).getExam3_id());
            bundle.putInt("course_id", subjectId);
            bundle.putString("exam_tltle", mPracticeRecordsList.get(position).getExam_title());
            bundle.putString("exam_result_id", mPracticeRecordsList.get(position).getExam_result_id());
            bundle.putInt("exam_type", mPracticeRecordsList.get(position).getType());
            bundle.putInt("exam_record", 1);//表示是练习记录跳转的练习报告(练习记录和练习报告分别使用一个活动)
            bundle.putInt("practice_mode", 2);//测试模式(2)
            bundle.putInt("object_type", mPracticeRecordsList.get(position).getObject_type());
            bundle.putInt("object_id", mPracticeRecordsList.get(position).getObject_id());
            bundle.putBoolean("is_need_verify", isNeedVerify);

            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 点击事件监听器
     */

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.practice_records_back_btn:
                    finish();
                    break;
                // Taps arrive only while the empty view is clickable: the error handler enables
                // this and the no-records case disables it.
                case R.id.content_empty:
                    requestPracticeRecords();
                    break;
            }
        }
    };

    /************************************************绑定数据******************************************************************************/
    /**
     * 请求练习记录数据
     */
    private void requestPracticeRecords() {
        // The query carries the user, project type, subject and paging; for example, page 1 and
        // size 100 produce page=1&page_size=100. params stays empty because every value travels in
        // the URL.
        String url = String.format("https://www.school.example/api/college/exam_bank/exam_result_log.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s",
                userId, collegeType, subjectId, currentPage, perSize);
        Map<String, Object> params = new HashMap<>();

        XUtil.Get(url, params, new MyCallBack<String>(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hide any earlier empty or error message while the new request runs.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The server signals no records with the bare body 0. The message is left
                // non-clickable because a retry would return the same answer.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无练习记录");
                    mUnusualView.setClickable(false);
                } else {
                    mPracticeRecords = new Gson().fromJson(result, PracticeRecords.class);
                    // Records are appended to the existing list rather than replacing it, and a
                    // fresh adapter is set each time instead of notifying the old one.
                    mPracticeRecordsList.addAll(mPracticeRecords.getList());

                    mAdapter = new PracticeRecordsAdapter(PracticeRecordsActivity.this, mPracticeRecordsList);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any failure shows the retry text and makes the empty view clickable, so onClick
                // can call requestPracticeRecords again.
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
