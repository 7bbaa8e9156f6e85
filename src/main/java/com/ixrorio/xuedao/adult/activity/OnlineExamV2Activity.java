/*
 * Shows the student's exams in two lists, in-progress ones from time_in and finished ones from
 * time_out, loaded from the study-center endpoint when the screen is created. onCreate reads the
 * student details from the launching intent, binds the views and listeners, and registers a
 * broadcast receiver, then sends the request. The parsed response in mOnlineExam is shared by both
 * item-click listeners and the receiver, which all index its lists by position, so they depend on
 * a successful load first. Tapping an in-progress exam records its position and opens
 * ExamNoticeActivity. A later "exam_details" broadcast uses that saved position to open
 * OnlineExamDetailsV2Activity for the same exam.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.FinishExamAdapter;
import com.ixrorio.xuedao.adult.adapter.UnderwayExamAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyLearningList;
import com.ixrorio.xuedao.adult.domain.OnlineExam;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.MyHttpUtils;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线考试页面 v2
 */
public class OnlineExamV2Activity extends BaseActivity {

    /**
     * Read from the "student_type" intent extra, defaulting to 0 when absent.
     */
    private int mukeType;

    private ListViewForScrollView underwayExamlv, finishExamLv;

    private MyLearningList mMyLearningList;

    private StudentDetails mStudentDetails;

    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;

    private UnderwayExamAdapter mUnderwayExamAdapter;

    private FinishExamAdapter mFinishExamAdapter;

    private RelativeLayout examEmptyLayout;

    private ScrollView mScrollView;

    private LinearLayout finishExamLayout;

    private OnlineExam mOnlineExam;

    private ImageButton backBtn;

    // 从考试入口进入考试详情
    private UpdateReceiver mReceiver;

    /**
     * Index into time_in of the last in-progress exam the user entered; UpdateReceiver reads it to
     * reopen that exam's details.
     */
    private int currentPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam);
        StatusBarUtil.setColor(OnlineExamV2Activity.this, getResources().getColor(R.color.common_green), 0);

        initOnlineExam();
        requestOnlineExam();
    }

    @SuppressWarnings("unchecked")
    private void initOnlineExam() {
        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();

        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        // Together with collegeType, supplies the user_id and project_type query parameters used
        // in requestOnlineExam.
        userId = mMyApplication.getUserInfo().getUser_id();

        mMyLearningListInfo = new ArrayList<MyLearningList.MyLearningListInfo>();
        // Must be non-null, because requestOnlineExam reads its ExamDO immediately after this
        // method returns.
        mStudentDetails = (StudentDetails) mBundle.get("student_details");
        mukeType = mIntent.getIntExtra("student_type", 0);

        /**
         * 考试详情列表
         */
        underwayExamlv = (ListViewForScrollView) this.findViewById(R.id.underway_exam_list);
        finishExamLv = (ListViewForScrollView) this.findViewById(R.id.finish_exam_list);
        // The two lists use separate listeners because each one reads a different list of
        // mOnlineExam: time_in or time_out.
        underwayExamlv.setOnItemClickListener(mUnderwayOnItemClickListener);
        finishExamLv.setOnItemClickListener(mFinishOnItemClickListener);

        mParentLayout = (RelativeLayout) this.findViewById(R.id.online_exam_parent_layout);
        mUnusualView = this.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        examEmptyLayout = (RelativeLayout) findViewById(R.id.exam_empty_layout);
        mScrollView = (ScrollView) this.findViewById(R.id.my_score);
        finishExamLayout = (LinearLayout) this.findViewById(R.id.finish_exam_layout);

        backBtn = (ImageButton) this.findViewById(R.id.online_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

		/* 接收 */
        mReceiver = new UpdateReceiver(this);
        // Registered here and unregistered in onDestroy, so the receiver only exists while this
        // activity exists.
        mReceiver.registerAction();
    }

    // 进行考试
    private AdapterView.OnItemClickListener mUnderwayOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The entry is read before the network check, so mOnlineExam must already hold a
            // successful response; position matches the time_in list that backs the adapter.
            OnlineExam.OnlineExamList.OnlineExamListInfo examListInfo = mOnlineExam.getResult().getTime_in().get(position);

            if (!MyHttpUtils.isConnectingToInternet(OnlineExamV2Activity.this)) {
                Toast.makeText(OnlineExamV2Activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                return;
            }
            // 当前时间小于考试开始时间则不能进入考试
            if (System.currentTimeMillis() < (Long.parseLong(examListInfo.getGroup_start_time()) * 1000L - mOnlineExam.getEnter_room_time() * 1000L)) {
                Toast.makeText(OnlineExamV2Activity.this, "你还不能进入考试", Toast.LENGTH_LONG).show();
                return;
            }

            // Saved only after both checks pass, so the receiver can only refer to an exam the
            // user was allowed to enter.
            currentPostion = position;
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("student_details", mStudentDetails);
            mIntent.putExtra("subject_id", examListInfo.getSubject_id());
            // Set to 1 on this route, and to 2 in the finished-exam listener.
            mIntent.putExtra("exam_type", 1);
            mIntent.putExtra("subject_title", examListInfo.getSubject_title());
            mIntent.putExtra("rule_id", examListInfo.getRule_id());
            // Joins the code and title with no separator, unlike the "code title" form with a
            // space used on the details routes.
            mIntent.putExtra("object_name", examListInfo.getSubject_code() + examListInfo.getSubject_title());
            mIntent.putExtra("ydxz_ischeck", examListInfo.getYdxz_ischeck());
            mIntent.setClass(OnlineExamV2Activity.this, ExamNoticeActivity.class);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    };

    // 查看结束考试
    private AdapterView.OnItemClickListener mFinishOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("student_details", mStudentDetails);
            mIntent.putExtra("exam_type", 2);
            // Indexes time_out, the same list passed to FinishExamAdapter, so the position lines
            // up with the tapped row.
            mIntent.putExtra("rule_id", mOnlineExam.getResult().getTime_out().get(position).getRule_id());
            mIntent.putExtra("subject_title", mOnlineExam.getResult().getTime_out().get(position).getSubject_code() + " " + mOnlineExam.getResult().getTime_out().get(position).getSubject_title());
            mIntent.putExtra("subject_id", mOnlineExam.getResult().getTime_out().get(position).getSubject_id());
            mIntent.setClass(OnlineExamV2Activity.this, OnlineExamDetailsV2Activity.class);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    };

    /**
     * 网络请求在线考试
     */
    private void requestOnlineExam() {
        // The student and major ids come from the ExamDO of the intent's student details; each %s
        // takes the string form of its argument.
        String mOanlineExamUrl = String.format("https://api.example/api/my_study/study_center_exam_v2.php?project_type=%s&user_id=%s&student_id=%s&major_id=%s", collegeType, userId, mStudentDetails.getExamDO().getId(), mStudentDetails.getExamDO().getSubjectId());
        // The callback is given the parent layout, the error view, the label "考试" and
        // mOnClickListener, which handles clicks that reach this screen.
        XUtil.Get(mOanlineExamUrl, null, new MyCallBack(OnlineExamV2Activity.this, mParentLayout, true, true, true, mUnusualView, "考试", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // Replaces the whole response on each success; both listeners and the receiver
                // read this field afterwards.
                mOnlineExam = new Gson().fromJson(result, OnlineExam.class);
                // An errorcode of 0 selects the list path; any other value shows the server's
                // errormsg with the failure image.
                if (mOnlineExam.getErrorcode() == 0) {
                    // The in-progress adapter is set even when time_in is empty, so the list and
                    // its click indexing always match the current response.
                    mUnderwayExamAdapter = new UnderwayExamAdapter(OnlineExamV2Activity.this, mOnlineExam.getResult().getTime_in(), 2);
                    underwayExamlv.setAdapter(mUnderwayExamAdapter);
                    // When both lists are empty, only the full-page empty state is shown, the
                    // reload control is hidden and the scroll view is left untouched.
                    if (mOnlineExam.getResult().getTime_in().size() == 0 && mOnlineExam.getResult().getTime_out().size() == 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无考试内容");
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                        reload.setVisibility(View.GONE);
                    } else {
                        // When only the in-progress list is empty, a small notice appears in its
                        // place while the finished section can still show.
                        if (mOnlineExam.getResult().getTime_in().size() == 0) {
                            examEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mFinishExamAdapter = new FinishExamAdapter(OnlineExamV2Activity.this, mOnlineExam.getResult().getTime_out());
                        finishExamLv.setAdapter(mFinishExamAdapter);

                        // The finished section's header and list are hidden when time_out is
                        // empty.
                        if (mOnlineExam.getResult().getTime_out().size() == 0) {
                            finishExamLayout.setVisibility(View.GONE);
                        } else {
                            finishExamLayout.setVisibility(View.VISIBLE);
                        }

                        mScrollView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mOnlineExam.getErrormsg());
                    mUnusualIv.setImageResource(R.drawable.img_content_fail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the back button is handled; any other view id passed to this listener does
            // nothing.
            if (view.getId() == R.id.online_exam_back_btn)
                finish();
        }
    };
    /**
     * Declared as an inner class so onReceive can read the activity's mStudentDetails, mOnlineExam
     * and currentPostion.
     */
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("exam_details");
            // Under Android's filter matching, a broadcast without categories still matches; only
            // categories the intent carries must appear in the filter.
            filter.addCategory("com.ixrorio.xuedao.adult");
            // Registered on the context given to the constructor, which is this activity, matching
            // the unregisterReceiver call in onDestroy.
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, for example mOnlineExam still being null or currentPostion outside
            // time_in, is printed and the broadcast is otherwise ignored.
            try {
                if (intent.getAction().equals("exam_details")) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("student_details", mStudentDetails);
                    Intent inte=new Intent();
                    inte.putExtra("rule_id", mOnlineExam.getResult().getTime_in().get(currentPostion).getRule_id());
                    inte.putExtra("subject_title", mOnlineExam.getResult().getTime_in().get(currentPostion).getSubject_code() + " " + mOnlineExam.getResult().getTime_in().get(currentPostion).getSubject_title());
                    inte.putExtra("subject_id", mOnlineExam.getResult().getTime_in().get(currentPostion).getSubject_id());
                    // This extra marks the route through the broadcast; the finished-list route to
                    // the same activity does not set it.
                    inte.putExtra("exam_login","examLogin");
                    inte.setClass(OnlineExamV2Activity.this, OnlineExamDetailsV2Activity.class);
                    inte.putExtras(mBundle);
                    startActivity(inte);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and printed.
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
