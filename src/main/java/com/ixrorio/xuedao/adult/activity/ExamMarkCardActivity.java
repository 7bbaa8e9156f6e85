/*
 * Shows a score card for the questions of an exam paper, posts each entered score to the server,
 * then opens the report screen. The launch extras supply the module list, a question-id-to-score
 * map and the exam identifiers, and the list adapter is given that same map. After the user
 * confirms, one POST goes out per scored question. The shared fields pending and success count
 * outstanding replies and record any failure, so the reply that brings pending to zero decides the
 * outcome. On success, or when no question has a score, a finish_activity broadcast is sent,
 * QuestionReportActivity starts with the exam extras, and this screen closes.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamMarkCardAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ExamPaper;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题卡activity
 */

public class ExamMarkCardActivity extends BaseActivity {

    private ListView mListView;
    private ExamMarkCardAdapter mExamMarkCardAdapter;
    private TextView markSubmit;

    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private NiftyDialogBuilder niftyDialogBuilder;

    private int examId;
    public int exam2Id;
    public int exam3Id;
    private int subjectId;
    private String examResultId;
    private int questionId;
    private String examTltle;
    private int examType;
    private Long timeLimit;

    /**
     * Question id to entered score, read from the "mark" extra and shared with the adapter. An
     * empty string marks an unscored question. submitConfirm expects a non-null value for every
     * question in mExamPaperModule.
     */
    public HashMap<Integer, String> chooseHashMap;
    private List<ExamPaper.ExamPaperModule> mExamPaperModule;

    /**
     * Module and question positions of the score most recently posted by submitConfirm.
     */
    private int index1;
    private int index2;
    /**
     * Cleared by any failed reply and set back to true at the start of each confirmed submission.
     */
    private boolean success = true;
    /**
     * Number of posts still waiting for a reply. submitConfirm raises it once per post, and
     * onSuccess and onError each lower it by one.
     */
    private int pending;
    private boolean isLastOne;
    private int moduleId;
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_mark_card);
        initExamMarkCard();
    }

    /**
     * Expects the launching intent to carry extras. Absent int and long keys fall back to 0, while
     * absent string keys come back as null.
     */
    private void initExamMarkCard() {
        mListView = (ListView) findViewById(R.id.exam_mark_list);
        mMyApplication = (MyApplication) getApplication();

        userId = mMyApplication.getUserInfo().getUser_id();
        Bundle mBundle = getIntent().getExtras();
        mExamPaperModule = (List<ExamPaper.ExamPaperModule>) mBundle.getSerializable("exam_module");

        examId = mBundle.getInt("exam_id", 0);
        exam2Id = mBundle.getInt("exam2_id", 0);
        exam3Id = mBundle.getInt("exam3_id", 0);
        subjectId = mBundle.getInt("course_id", 0);
        examResultId = mBundle.getString("exam_result_id");
        moduleId = mBundle.getInt("module_id", 0);
        questionId = mBundle.getInt("question_id", 0);
        examTltle = mBundle.getString("exam_tltle");
        examType = mBundle.getInt("exam_type", 0);
        timeLimit = mBundle.getLong("time_limit", 0);
        chooseHashMap = (HashMap<Integer, String>) mBundle.getSerializable("mark");

        markSubmit = (TextView) findViewById(R.id.exam_mark_submit);
        markSubmit.setOnClickListener(mOnClickListener);

        // One progress dialog is built here and reused by every post. Its text, image and
        // animation are looked up once so the callbacks can drive them directly.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        mExamMarkCardAdapter = new ExamMarkCardAdapter(ExamMarkCardActivity.this, mExamPaperModule, chooseHashMap);
        mListView.setAdapter(mExamMarkCardAdapter);

        backBtn = (ImageButton) findViewById(R.id.exam_mark_card_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.exam_mark_submit:
                    submitConfirm();
                    break;
                case R.id.exam_mark_card_back_btn:
                    finish();
                    break;
            }

        }
    };


    /**
     * Sends one question's score as a POST, with user_id in the query string and the exam, course,
     * module, question and result ids plus the score in the body. Each call gets its own callback,
     * but all of them share the dialog, pending and success.
     */
    private void postMark(int module_id, int question_id, String content, final int i1, final int i2) {

        String postURl = String.format("https://www.learning-platform.example/api/online_learning/set_question_score.php?user_id=%s",
                userId);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("exam_id", examId);
        map.put("course_id", subjectId);
        map.put("module_id", module_id);
        map.put("user_score", content);
        map.put("question_id", question_id);
        map.put("exam_result_id", examResultId);

        XUtil.Post(postURl, map, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
                // Concurrent posts all show the same dialog, so the first reply to arrive
                // dismisses it even while other posts are still out.
                mDialog.show();
                remindWords.setText("正在评分，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // Lowered before the checks so each branch can tell whether this is the last
                // outstanding reply. Example: three scores posted gives pending 3. Replies bring
                // it to 2, 1 and 0, and if the first reply was "0", the third finds success false
                // and shows the failure toast.
                pending--;
                // Counts as a failure for the final outcome.
                if (result.contains("user id is empty")) {
                    success = false;
                    if (pending == 0) {
                        Toast.makeText(ExamMarkCardActivity.this, "评分失败", Toast.LENGTH_LONG).show();
                    }
                } else if (result.contains("error:")) {
                    // Records a failure; the last reply to arrive reports the outcome.
                    success = false;
                    if (pending == 0) {
                        Toast.makeText(ExamMarkCardActivity.this, "评分失败", Toast.LENGTH_LONG).show();
                    }
                } else if (result.equals("0")) {

                    // A "0" reply shows the failure toast when it is the last reply to arrive.
                    // Either way, the failure is recorded.
                    if (pending == 0) {
                        Toast.makeText(ExamMarkCardActivity.this, "评分失败", Toast.LENGTH_LONG).show();
                    }
                    success = false;
                } else {
                    // Only the last reply to arrive decides the outcome. Earlier replies just
                    // fall through.
                    if (pending == 0) {
                        if (success) {

                            Toast.makeText(ExamMarkCardActivity.this, "评分成功", Toast.LENGTH_LONG).show();
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();

                            mBundle.putInt("exam_id", examId);
                            mBundle.putInt("exam2_id", exam2Id);
                            mBundle.putInt("exam3_id", exam3Id);
                            mBundle.putInt("course_id", subjectId);
                            mBundle.putString("exam_tltle", examTltle);
                            mBundle.putInt("exam_type", examType);
                            mBundle.putLong("time_limit", timeLimit);
                            mIntent.putExtras(mBundle);
                            mIntent.setClass(ExamMarkCardActivity.this, QuestionReportActivity.class);


                            // Sent before the report starts, so receivers registered for
                            // finish_activity within this app's package get it first. setPackage
                            // keeps the broadcast inside that package.
                            Intent finishIntent = new Intent();
                            finishIntent.setAction("finish_activity");
                            finishIntent.setPackage("com.ixrorio.xuedao.adult");
                            sendBroadcast(finishIntent);

                            startActivity(mIntent);
                            // Closes the card so Back from the report does not return to an
                            // already submitted score card.
                            finish();
                        } else {
                            Toast.makeText(ExamMarkCardActivity.this, "评分失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            // A transport failure marks the submission failed and lowers pending. It shows its own
            // toast with the exception message, whatever number of replies remain.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                success = false;
                pending--;
                Toast.makeText(ExamMarkCardActivity.this, "评分失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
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


    /**
     * Asks for confirmation first; only the confirm button starts the submission, and cancel just
     * closes the dialog.
     */
    private void submitConfirm() {


        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交评分？", "提交", "确定", "取消", false, true);

        Button alertDialogEnsure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        alertDialogEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isReport = false;
                // Reset before the loop so the outcome and count of an earlier submission do not
                // carry over.
                success = true;
                pending = 0;
                for (int i1 = 0; i1 < mExamPaperModule.size(); i1++) {
                    for (int i2 = 0; i2 < mExamPaperModule.get(i1).getQuestion().size(); i2++) {
                        // Walks every question of every module in order and skips those whose
                        // score is the empty string. Example: modules with 3 and 2 questions,
                        // where only two questions have a score, leave pending at 2 with two posts
                        // in flight. pending is raised before each post is issued.
                        if (!chooseHashMap.get(mExamPaperModule.get(i1).getQuestion().get(i2).getQuestion_id()).equals("")) {
                            index1 = i1;
                            index2 = i2;
                            isReport = true;
                            pending++;
                            postMark(mExamPaperModule.get(i1).getModule_id(), mExamPaperModule.get(i1).getQuestion().get(i2).getQuestion_id(), chooseHashMap.get(mExamPaperModule.get(i1).getQuestion().get(i2).getQuestion_id()), index1, index2);
                        }
                    }
                }
                // With nothing scored there is no reply to wait for, so the report opens at once
                // with the same extras the success path sends.
                if (!isReport) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();

                    mBundle.putInt("exam_id", examId);
                    mBundle.putInt("exam2_id", exam2Id);
                    mBundle.putInt("exam3_id", exam3Id);
                    mBundle.putInt("course_id", subjectId);
                    mBundle.putString("exam_tltle", examTltle);
                    mBundle.putInt("exam_type", examType);
                    mBundle.putLong("time_limit", timeLimit);
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(ExamMarkCardActivity.this, QuestionReportActivity.class);


                    Intent finishIntent = new Intent();
                    finishIntent.setAction("finish_activity");
                    finishIntent.setPackage("com.ixrorio.xuedao.adult");
                    sendBroadcast(finishIntent);

                    startActivity(mIntent);
                    finish();

                }
                // The dialog closes in both cases; any posts continue in the background.
                niftyDialogBuilder.dismiss();

            }
        });
        Button alertDialogCancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        alertDialogCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                niftyDialogBuilder.dismiss();
            }
        });
    }


}
