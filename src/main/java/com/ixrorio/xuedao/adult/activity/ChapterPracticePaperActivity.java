/*
 * Loads one paper from a URL chosen by exam type and flattens its modules into one ViewPager page
 * per question; a material question is one page holding its sub-questions. Each page is shown by
 * QuestionFragment or MaterialQuestionParentFragment. Answers go through getAnswer and saveAnswer,
 * which keep objective and subjective answers in two maps and mirror them in PracticeDao, so
 * unfinished work is restored next time. A one-second timer counts up, or counts down and submits
 * automatically when time_limit is set. After a successful submit the screen either switches to
 * self-marking of subjective answers or opens QuestionReportActivity.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.ExamConstants;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.db.PracticeDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.domain.ExamPaper;
import com.ixrorio.xuedao.adult.domain.PracticeAnswer;
import com.ixrorio.xuedao.adult.fragment.MaterialQuestionParentFragment;
import com.ixrorio.xuedao.adult.fragment.QuestionFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 做题：章节练习、历年真题、模拟考试、错题/收藏、笔记查看(exam_type 100)、在线考试(exam_type 10)。
 * 选项/主观题作答，答题卡，收藏、笔记、纠错，计时，交卷评分后进入报告；有主观题时先自评分。
 */
public class ChapterPracticePaperActivity extends BaseActivity {

    //主观题答案，key 为 question_id（材料题小题也用）
    public HashMap<Integer, String> essayQuestionHashMap = new HashMap<>();
    //客观题答案
    private HashMap<Integer, String> answerHashMap = new HashMap<>();
    //主观题自评分数
    public HashMap<Integer, String> markHashMap = new HashMap<>();

    private ViewPager mViewPager;
    private TextView titleTv, timeTv, submitTv, nextTv, collectTv;
    private View cardLayout, noteLayout;
    private GridView cardGrid;
    private EditText noteEdit;

    /**
     * Missing extras default to 0, except paperModel, which defaults to 1, and practiceMode, which
     * defaults to 2.
     */
    private int subjectId, examType, examId, exam2Id, exam3Id, objectId, objectType, paperModel, practiceMode;
    private int ruleId, noteQuestionId;
    private String chapterTitle, groupQuestionId, groupModuleId, startTime, endTime, examResultId;
    /**
     * timeLimit and usedTime are both in seconds. The timer adds 1 to usedTime on each tick.
     */
    private long timeLimit;
    private boolean newVersion;

    private ExamPaper mExamPaper;
    //每页一题（材料题一页）
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mPages = new ArrayList<>();
    /**
     * Question ids of collected pages. Seeded from is_collect when the paper loads, and changed
     * only after a successful collect or cancel request.
     */
    private HashSet<Integer> collectSet = new HashSet<>();
    /**
     * isAnalysis shows solutions and stops the timer and local loading. isMarking is set after a
     * submit that had subjective answers. isSubmitting blocks a second submit while one request is
     * in flight.
     */
    private boolean isAnalysis, isMarking, isSubmitting;
    private int currentNo;
    private long usedTime;

    private PracticeDao mPracticeDao;
    private String practiceKey;
    /**
     * Bound to the main looper, so the timer runnable can update views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private NiftyDialogBuilder niftyDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_practice_paper);
        // initPaper must run first, because it binds mParentLayout and mUnusualView, which
        // requestPaper and its callback use.
        initPaper();
        requestPaper();
    }

    private void initPaper() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        chapterTitle = intent.getStringExtra("chapter_title");
        if (chapterTitle == null) {
            chapterTitle = intent.getStringExtra("object_title");
        }
        examType = intent.getIntExtra("exam_type", 0);
        examId = intent.getIntExtra("exam_id", 0);
        exam2Id = intent.getIntExtra("exam2_id", 0);
        exam3Id = intent.getIntExtra("exam3_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);
        paperModel = intent.getIntExtra("paper_model", 1);
        practiceMode = intent.getIntExtra("practice_mode", 2);
        timeLimit = intent.getLongExtra("time_limit", 0);
        groupQuestionId = intent.getStringExtra("group_question_id");
        groupModuleId = intent.getStringExtra("group_module_id");
        ruleId = intent.getIntExtra("rule_id", 0);
        newVersion = intent.getBooleanExtra("new_version", false);
        startTime = intent.getStringExtra("start_time");
        endTime = intent.getStringExtra("end_time");
        noteQuestionId = intent.getIntExtra("question_id", 0);
        // Kept as a String because a successful submit replaces it with the server's
        // exam_result_id. A missing extra becomes "0".
        examResultId = String.valueOf(intent.getIntExtra("exam_result_id", 0));
        // 笔记查看只看解析
        isAnalysis = paperModel == 2;
        // For example, exam type 5, exam id 0 and object 37 give "5_0_37". Saved answers are
        // stored and restored under this key, so two papers with the same three ids share them.
        practiceKey = examType + "_" + examId + "_" + objectId;
        mPracticeDao = new PracticeDao(this);

        titleTv = (TextView) findViewById(R.id.chapter_practice_title);
        titleTv.setText(chapterTitle);
        timeTv = (TextView) findViewById(R.id.chapter_practice_time);
        mParentLayout = (RelativeLayout) findViewById(R.id.chapter_practice_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mViewPager = (ViewPager) findViewById(R.id.chapter_practice_viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        cardLayout = findViewById(R.id.chapter_practice_card_layout);
        cardGrid = (GridView) findViewById(R.id.chapter_practice_card_grid);
        cardGrid.setOnItemClickListener(mCardOnItemClickListener);
        submitTv = (TextView) findViewById(R.id.chapter_practice_submit);
        nextTv = (TextView) findViewById(R.id.chapter_practice_next);
        collectTv = (TextView) findViewById(R.id.chapter_practice_collect);
        noteLayout = findViewById(R.id.chapter_practice_note_layout);
        noteEdit = (EditText) findViewById(R.id.chapter_practice_note_edit);
        int[] ids = {R.id.chapter_practice_back_btn, R.id.chapter_practice_card, R.id.chapter_practice_submit,
                R.id.chapter_practice_last, R.id.chapter_practice_next, R.id.chapter_practice_collect,
                R.id.chapter_practice_note, R.id.chapter_practice_correct, R.id.chapter_practice_note_save};
        for (int id : ids) {
            findViewById(id).setOnClickListener(mOnClickListener);
        }
        if (isAnalysis) {
            submitTv.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_activity");
        registerReceiver(mReceiver, filter);
    }

    /**
     * 试卷地址：在线考试、模拟考试、章节练习各自的接口，其余按试卷id取
     */
    private String paperUrl() {
        // A non-zero objectId wins; otherwise examId is used. For example, objectId 0 and examId
        // 12 give 12.
        int object = objectId != 0 ? objectId : examId;
        switch (examType) {
            case 10:
                // The newer online exam URL also carries the start and end time extras.
                if (newVersion) {
                    return String.format(RequestUrl.EXAM_PAPER_ONLINE_SYSTEM_V2, userId, collegeType, subjectId, examType, objectType, object, startTime, endTime);
                }
                return String.format(RequestUrl.EXAM_PAPER_ONLINE_SYSTEM, userId, collegeType, subjectId, examType, objectType, object);
            case 2:
                return String.format(RequestUrl.EXAM_PAPER_MOCK, userId, collegeType, subjectId, objectType, object);
            case 5:
                return String.format(RequestUrl.EXAM_PAPER_CHAPTER, userId, collegeType, subjectId, objectType, object, practiceMode, 1, groupModuleId);
            default:
                // All other exam types fetch the paper by the three exam ids, the group ids and
                // examResultId.
                return String.format(RequestUrl.EXAM_PAPER, userId, subjectId, examType, examId, exam2Id, exam3Id, groupModuleId, groupQuestionId, examResultId);
        }
    }

    private void requestPaper() {
        XUtil.Get(paperUrl(), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "试卷", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply of "0", one containing "error:", or one not starting with "{" counts as
                // no paper. The empty view is then shown and made non-clickable.
                if (result.equals("0") || result.contains("error:") || !result.trim().startsWith("{")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无试题");
                    mUnusualView.setClickable(false);
                    return;
                }
                mExamPaper = new Gson().fromJson(result, ExamPaper.class);
                dealPaper();
            }
        });
    }

    /**
     * 整理题目：每题带上所属模块标题；恢复本地保存的答案；开始计时
     */
    private void dealPaper() {
        // Cleared first, so a reload does not append the pages a second time.
        mPages.clear();
        if (mExamPaper.getList() != null) {
            for (ExamPaper.ExamPaperModule module : mExamPaper.getList()) {
                if (module.getQuestion() == null) {
                    continue;
                }
                for (ExamPaper.ExamPaperModule.ExamPaperList question : module.getQuestion()) {
                    // Each question carries its module title, which the correction screen is given
                    // later.
                    question.setModule_title(module.getModule_title());
                    mPages.add(question);
                }
            }
        }
        // The paper is published to ExamConstants before the empty check, so it is set even when
        // no page follows.
        ExamConstants.setmExamPaper(mExamPaper);
        ExamConstants.setmExamPaperModule(mExamPaper.getList());
        ExamConstants.setmExamPaperList(mPages);
        if (mPages.size() == 0) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("暂无试题");
            return;
        }
        // The first page shown is the one whose id matches the "question_id" extra, otherwise page
        // 0. If several pages match, the last one wins.
        int start = 0;
        for (int i = 0; i < mPages.size(); i++) {
            ExamPaper.ExamPaperModule.ExamPaperList question = mPages.get(i);
            if (question.getIs_collect() == 1) {
                collectSet.add(question.getQuestion_id());
            }
            if (question.getQuestion_id() == noteQuestionId) {
                start = i;
            }
            // Sub-questions of a material page are restored one by one under their own ids.
            // Question type 4 goes to the subjective map and all other types to the objective map.
            for (ExamPaper.ExamPaperModule.ExamPaperList q : questionsOf(question)) {
                // In analysis mode nothing is read from the database; answers come from the
                // server's user_answer instead.
                PracticeAnswer saved = isAnalysis ? null : mPracticeDao.getPracticeInfo(userId, practiceKey, q.getQuestion_id());
                if (saved != null) {
                    (q.getQuestion_type() == 4 ? essayQuestionHashMap : answerHashMap).put(q.getQuestion_id(), saved.getAnswerContent());
                }
                if (isAnalysis && q.getUser_answer() != null && q.getUser_answer().length() > 0) {
                    (q.getQuestion_type() == 4 ? essayQuestionHashMap : answerHashMap).put(q.getQuestion_id(), q.getUser_answer());
                }
            }
        }
        // The adapter is created only after the pages and answers are ready, so the first
        // fragments already see the restored answers.
        mPagerAdapter = createPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(start);
        currentNo = start;
        updateBottom();
        if (!isAnalysis) {
            // The first tick comes one second after loading. Analysis mode never starts the timer.
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    /**
     * 一页里的题：材料题是它的小题
     */
    private List<ExamPaper.ExamPaperModule.ExamPaperList> questionsOf(ExamPaper.ExamPaperModule.ExamPaperList page) {
        // For a material page this returns the page's own child list. Any other page yields a
        // one-element list holding the page itself, which toMarkCard relies on to tell the two
        // apart.
        if (page.getChild_question() != null && page.getChild_question().size() > 0) {
            return page.getChild_question();
        }
        List<ExamPaper.ExamPaperModule.ExamPaperList> list = new ArrayList<>();
        list.add(page);
        return list;
    }

    /**
     * The objective map is checked first, then the subjective one. The result is null when the
     * question is unanswered in both.
     */
    public String getAnswer(int questionId) {
        String answer = answerHashMap.get(questionId);
        return answer != null ? answer : essayQuestionHashMap.get(questionId);
    }

    /**
     * 保存答案，同时存到本地（中途退出再进来还在）
     */
    public void saveAnswer(int questionId, String answer, boolean essay) {
        (essay ? essayQuestionHashMap : answerHashMap).put(questionId, answer);
        // Updates the saved row when one exists for this user, key and question; otherwise inserts
        // a new row, so each question keeps one saved answer.
        if (mPracticeDao.isPracticeInfo(userId, practiceKey, questionId)) {
            mPracticeDao.updatePracticeInfo(this, userId, practiceKey, questionId, answer, "");
        } else {
            mPracticeDao.insertPracticeInfo(this, userId, practiceKey, questionId, answer, "");
        }
    }

    public boolean isAnalysis() {
        return isAnalysis;
    }

    public boolean isMarking() {
        return isMarking;
    }

    private FragmentStatePagerAdapter mPagerAdapter;

    private FragmentStatePagerAdapter createPagerAdapter() {
        return new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page's fragment gets its question, the paper mode (forced to 2 in analysis)
                // and the practice mode. Material pages also get their sub-question list.
                ExamPaper.ExamPaperModule.ExamPaperList page = mPages.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_paper", page);
                bundle.putInt("paper_model", isAnalysis ? 2 : paperModel);
                bundle.putInt("practice_mode", practiceMode);
                Fragment fragment;
                if (page.getChild_question() != null && page.getChild_question().size() > 0) {
                    fragment = new MaterialQuestionParentFragment();
                    bundle.putSerializable("material_exam_paper", (Serializable) page.getChild_question());
                } else {
                    fragment = new QuestionFragment();
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // 交卷后重建各页，显示解析
                return POSITION_NONE;
            }
        };
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentNo = position;
            // The note editor is hidden on page change, because submitNote saves against the page
            // at currentNo.
            noteLayout.setVisibility(View.GONE);
            updateBottom();
        }
    };

    private void updateBottom() {
        // With 20 pages, currentNo 19 is the last page and shows "交卷" unless in analysis. While
        // marking, the last page shows "提交评分" instead.
        nextTv.setText(currentNo == mPages.size() - 1 && !isAnalysis ? "交卷" : "下一题");
        if (isMarking) {
            nextTv.setText(currentNo == mPages.size() - 1 ? "提交评分" : "下一题");
        }
        // Collection is tracked by the page's question id, so the sub-questions of a material page
        // are not collected separately.
        collectTv.setText(collectSet.contains(mPages.get(currentNo).getQuestion_id()) ? "已收藏" : "收藏");
    }

    /**
     * 计时：有时限的倒计时，到时自动交卷
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            usedTime++;
            // With timeLimit 3600, after 61 ticks show is 3539, displayed as "58:59". Without a
            // limit the elapsed time is shown instead, and Math.max keeps the display from going
            // negative.
            long show = timeLimit > 0 ? timeLimit - usedTime : usedTime;
            timeTv.setText(String.format("%02d:%02d", Math.max(show, 0) / 60, Math.max(show, 0) % 60));
            // At zero the runnable submits and stops rescheduling itself. A failed submit restarts
            // the timer only while usedTime is below timeLimit, so after a timeout the timer stays
            // stopped.
            if (timeLimit > 0 && show <= 0) {
                Toast.makeText(ChapterPracticePaperActivity.this, "考试时间到，自动交卷", Toast.LENGTH_LONG).show();
                submitPaper();
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 答题卡：题号，已答的打勾
     */
    private void showCard() {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < mPages.size(); i++) {
            // A page counts as answered only if every question on it, including every sub-question
            // of a material page, has a non-empty answer.
            boolean answered = true;
            for (ExamPaper.ExamPaperModule.ExamPaperList q : questionsOf(mPages.get(i))) {
                String answer = getAnswer(q.getQuestion_id());
                if (answer == null || answer.length() == 0) {
                    answered = false;
                }
            }
            // Answered pages get a tick after the number, for example "3✓".
            numbers.add((i + 1) + (answered ? "✓" : ""));
        }
        cardGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers));
        cardLayout.setVisibility(View.VISIBLE);
    }

    private AdapterView.OnItemClickListener mCardOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            cardLayout.setVisibility(View.GONE);
            // The grid position equals the page index, because one number is added per page.
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * 交卷确认
     */
    private void submitConfirm() {
        // Counts single questions, not pages: a material page with 3 empty sub-questions adds 3.
        int unanswered = 0;
        for (ExamPaper.ExamPaperModule.ExamPaperList page : mPages) {
            for (ExamPaper.ExamPaperModule.ExamPaperList q : questionsOf(page)) {
                String answer = getAnswer(q.getQuestion_id());
                if (answer == null || answer.length() == 0) {
                    unanswered++;
                }
            }
        }
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this,
                unanswered > 0 ? "还有" + unanswered + "题未作答，确认交卷？" : "确认交卷？", "交卷", "确定", "取消", false, true);
        Button ensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
                submitPaper();
            }
        });
        Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    private String submitUrl() {
        switch (examType) {
            case 10:
                // Types 3 and 4 use the error-question endpoint. Every type other than 10, 3 and 4
                // uses SUBMIT_EXAM2.
                return String.format(newVersion ? RequestUrl.SUBMIT_EXAM_ONLINE_SYSTEM_V2 : RequestUrl.SUBMIT_EXAM_ONLINE_SYSTEM, userId, collegeType, subjectId);
            case 3:
            case 4:
                return String.format(RequestUrl.SUBMIT_EXAM_ERROR, userId, collegeType, subjectId);
            default:
                return String.format(RequestUrl.SUBMIT_EXAM2, userId, collegeType, subjectId);
        }
    }

    /**
     * 交卷：答案 {question_id: answer} 交给服务器评分
     */
    private void submitPaper() {
        // The flag stops both the timer's auto-submit and the dialog from sending twice. A null
        // paper means nothing was loaded, so there is nothing to submit.
        if (isSubmitting || mExamPaper == null) {
            return;
        }
        isSubmitting = true;
        // The timer pauses during the request, so usedTime stays fixed at the value being sent.
        mHandler.removeCallbacks(mTimeRunnable);
        // The two maps are merged into one copy; a subjective entry overrides an objective one
        // with the same id.
        Map<Integer, String> all = new HashMap<>(answerHashMap);
        all.putAll(essayQuestionHashMap);
        JSONObject answer = new JSONObject();
        try {
            for (Map.Entry<Integer, String> entry : all.entrySet()) {
                // Ids become string keys, for example {"101":"A","102":"my text"}.
                answer.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("answer", answer.toString());
        // exam_id and object_id each fall back to the other one when they are zero.
        map.put("exam_id", examId != 0 ? examId : objectId);
        map.put("exam2_id", exam2Id);
        map.put("exam3_id", exam3Id);
        map.put("object_id", objectId != 0 ? objectId : examId);
        map.put("object_type", objectType);
        map.put("type", examType);
        map.put("exam_title", chapterTitle);
        map.put("use_time", usedTime);
        map.put("rule_id", ruleId);
        map.put("group_module_id", groupModuleId);
        map.put("group_question_id", groupQuestionId);
        XUtil.Post(submitUrl(), map, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status 1 counts as success. On failure the flag is reset so the user
                    // can retry, and the timer resumes unless the time has already run out.
                    if (object.optInt("status") != 1) {
                        isSubmitting = false;
                        if (timeLimit <= 0 || usedTime < timeLimit) mHandler.postDelayed(mTimeRunnable, 1000);
                        Toast.makeText(ChapterPracticePaperActivity.this, "交卷失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // This id replaces the intent's value and is passed on to the report and the
                    // mark card.
                    examResultId = object.optString("exam_result_id");
                } catch (Exception e) {
                    isSubmitting = false;
                    if (timeLimit <= 0 || usedTime < timeLimit) mHandler.postDelayed(mTimeRunnable, 1000);
                    Toast.makeText(ChapterPracticePaperActivity.this, "交卷失败", Toast.LENGTH_LONG).show();
                    return;
                }
                submitSucceed();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isSubmitting = false;
                if (timeLimit <= 0 || usedTime < timeLimit) mHandler.postDelayed(mTimeRunnable, 1000);
                Toast.makeText(ChapterPracticePaperActivity.this, "交卷失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 交卷成功：清掉本地答案；有主观题先自评分，否则看报告
     */
    private void submitSucceed() {
        for (ExamPaper.ExamPaperModule.ExamPaperList page : mPages) {
            for (ExamPaper.ExamPaperModule.ExamPaperList q : questionsOf(page)) {
                // Local answers are deleted question by question, so reopening the same paper
                // starts empty.
                mPracticeDao.deletePractice(practiceKey, q.getQuestion_id());
            }
        }
        Intent update = new Intent();
        update.setAction("exam_update");
        // Setting the package limits delivery of the broadcast to receivers in that package.
        update.setPackage("com.ixrorio.xuedao.adult");
        sendBroadcast(update);

        // Self-marking happens only when subjective answers exist and the paper is not an online
        // exam (type 10). In every other case the report opens directly.
        if (essayQuestionHashMap.size() > 0 && examType != 10) {
            // 主观题自评分
            isAnalysis = true;
            isMarking = true;
            // 答题卡按模块里的每题取分数，没有自评分的为空
            for (ExamPaper.ExamPaperModule.ExamPaperList page : mPages) {
                // Every page and every answered subjective question starts with an empty mark, so
                // the mark map has a key for each of them.
                markHashMap.put(page.getQuestion_id(), "");
            }
            for (Integer questionId : essayQuestionHashMap.keySet()) {
                markHashMap.put(questionId, "");
            }
            submitTv.setText("提交评分");
            Toast.makeText(this, "交卷成功，请给主观题自评分", Toast.LENGTH_LONG).show();
            mPagerAdapter.notifyDataSetChanged();
            updateBottom();
            return;
        }
        Toast.makeText(this, "交卷成功", Toast.LENGTH_SHORT).show();
        toReport();
    }

    private void toReport() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("exam_id", examId);
        bundle.putInt("exam2_id", exam2Id);
        bundle.putInt("exam3_id", exam3Id);
        bundle.putInt("course_id", subjectId);
        bundle.putString("exam_tltle", chapterTitle);
        bundle.putString("exam_result_id", examResultId);
        bundle.putInt("exam_type", examType);
        bundle.putLong("time_limit", timeLimit);
        bundle.putInt("object_id", objectId);
        bundle.putInt("object_type", objectType);
        intent.putExtras(bundle);
        intent.setClass(this, QuestionReportActivity.class);
        startActivity(intent);
        // Finishing here means Back from the report does not return to the submitted paper.
        finish();
    }

    /**
     * 自评分答题卡
     */
    private void toMarkCard() {
        // 材料题的分数是各小题自评分之和
        for (ExamPaper.ExamPaperModule.ExamPaperList page : mPages) {
            // Skips ordinary questions, because only a material page's list does not start with
            // the page itself.
            if (questionsOf(page).get(0) == page) {
                continue;
            }
            double sum = 0;
            boolean marked = false;
            for (ExamPaper.ExamPaperModule.ExamPaperList q : questionsOf(page)) {
                String mark = markHashMap.get(q.getQuestion_id());
                // Only plain non-negative numbers are added. For example, marks "3", "2.5" and ""
                // sum to 5.5, giving "5.5"; marks "3" and "2" give 5.0, which is written as "5".
                if (mark != null && mark.matches("\\d+(\\.\\d+)?")) {
                    sum += Double.parseDouble(mark);
                    marked = true;
                }
            }
            markHashMap.put(page.getQuestion_id(), marked ? (sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum)) : "");
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The modules are copied into an ArrayList, which is Serializable, before being put in the
        // bundle.
        bundle.putSerializable("exam_module", new ArrayList<>(mExamPaper.getList()));
        bundle.putInt("exam_id", examId);
        bundle.putInt("exam2_id", exam2Id);
        bundle.putInt("exam3_id", exam3Id);
        bundle.putInt("course_id", subjectId);
        bundle.putString("exam_result_id", examResultId);
        bundle.putInt("module_id", mPages.get(currentNo).getModule_id());
        bundle.putInt("question_id", mPages.get(currentNo).getQuestion_id());
        bundle.putString("exam_tltle", chapterTitle);
        bundle.putInt("exam_type", examType);
        bundle.putLong("time_limit", timeLimit);
        bundle.putSerializable("mark", markHashMap);
        intent.putExtras(bundle);
        intent.setClass(this, ExamMarkCardActivity.class);
        // Unlike toReport, this does not finish. The screen closes later, when mReceiver gets
        // "finish_activity".
        startActivity(intent);
    }

    /**
     * 收藏/取消收藏当前题
     */
    private void collectQuestion() {
        final ExamPaper.ExamPaperModule.ExamPaperList question = mPages.get(currentNo);
        // The collected state is read at tap time, and the reply toggles it relative to that
        // state.
        final boolean collected = collectSet.contains(question.getQuestion_id());
        Map<String, Object> map = new HashMap<>();
        map.put("question_id", question.getQuestion_id());
        map.put("question_title", question.getQuestion_title());
        map.put("subject_id", subjectId);
        map.put("exam_id", examId);
        map.put("exam2_id", exam2Id);
        map.put("exam3_id", exam3Id);
        map.put("module_id", question.getModule_id());
        // Cancelling needs only the user id in the URL; collecting also sends the college type and
        // subject.
        String url = collected ? String.format(RequestUrl.CANCEL_COLLECT, userId)
                : String.format(RequestUrl.COLLECT2, userId, collegeType, subjectId);
        XUtil.Post(url, map, new MyCallBack(this, mParentLayout, false) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only an exact "1" reply changes the local state; otherwise collectSet stays as
                // it was.
                if (!result.equals("1")) {
                    Toast.makeText(ChapterPracticePaperActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (collected) {
                    collectSet.remove(question.getQuestion_id());
                    Toast.makeText(ChapterPracticePaperActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    collectSet.add(question.getQuestion_id());
                    Toast.makeText(ChapterPracticePaperActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                updateBottom();
            }
        });
    }

    /**
     * 保存当前题的笔记
     */
    private void submitNote() {
        String content = noteEdit.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(this, "请输入笔记内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ExamPaper.ExamPaperModule.ExamPaperList question = mPages.get(currentNo);
        Map<String, Object> map = new HashMap<>();
        map.put("question_id", question.getQuestion_id());
        map.put("module_id", question.getModule_id());
        map.put("note_content", content);
        map.put("exam_id", examId);
        map.put("exam2_id", exam2Id);
        map.put("exam3_id", exam3Id);
        map.put("exam_result_id", examResultId);
        map.put("exam_title", chapterTitle);
        XUtil.Post(String.format(RequestUrl.SUBMIT_NOTE2, userId, collegeType, subjectId), map, new MyCallBack(this, mParentLayout, false) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("1")) {
                    noteEdit.setText("");
                    noteLayout.setVisibility(View.GONE);
                    Toast.makeText(ChapterPracticePaperActivity.this, "笔记保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChapterPracticePaperActivity.this, "笔记保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back and reload are handled before the empty-pages check, so they still work when no
            // paper has loaded.
            if (v.getId() == R.id.chapter_practice_back_btn) {
                finish();
                return;
            }
            if (v.getId() == R.id.reload) {
                requestPaper();
                return;
            }
            if (mPages.size() == 0) {
                return;
            }
            switch (v.getId()) {
                case R.id.chapter_practice_card:
                    if (cardLayout.getVisibility() == View.VISIBLE) {
                        cardLayout.setVisibility(View.GONE);
                    } else {
                        showCard();
                    }
                    break;
                case R.id.chapter_practice_submit:
                    // While marking, the submit button opens the mark card instead of submitting
                    // the paper again.
                    if (isMarking) {
                        toMarkCard();
                    } else {
                        submitConfirm();
                    }
                    break;
                case R.id.chapter_practice_last:
                    // On the first page this asks for index -1, which ViewPager clamps to the
                    // first page.
                    mViewPager.setCurrentItem(currentNo - 1);
                    break;
                case R.id.chapter_practice_next:
                    // On the last page, marking opens the mark card and answering asks to submit;
                    // in analysis nothing happens.
                    if (currentNo < mPages.size() - 1) {
                        mViewPager.setCurrentItem(currentNo + 1);
                    } else if (isMarking) {
                        toMarkCard();
                    } else if (!isAnalysis) {
                        submitConfirm();
                    }
                    break;
                case R.id.chapter_practice_collect:
                    collectQuestion();
                    break;
                case R.id.chapter_practice_note:
                    noteLayout.setVisibility(noteLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.chapter_practice_note_save:
                    submitNote();
                    break;
                case R.id.chapter_practice_correct:
                    // The correction screen receives the details of the page currently shown.
                    ExamPaper.ExamPaperModule.ExamPaperList question = mPages.get(currentNo);
                    Intent intent = new Intent();
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("exam_title", chapterTitle);
                    intent.putExtra("module_title", question.getModule_title());
                    intent.putExtra("question_title", question.getQuestion_title());
                    intent.putExtra("exam_id", examId);
                    intent.putExtra("exam2_id", exam2Id);
                    intent.putExtra("exam3_id", exam3Id);
                    intent.putExtra("module_id", question.getModule_id());
                    intent.putExtra("question_id", question.getQuestion_id());
                    intent.setClass(ChapterPracticePaperActivity.this, CorrectErrorActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 自评分提交后关闭本页
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_activity".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the timer from running after destroy. The receiver is
        // unregistered to match its registration in initPaper.
        mHandler.removeCallbacks(mTimeRunnable);
        unregisterReceiver(mReceiver);
    }
}
