/*
 * Shows one subject's question bank as a single list that switches between chapter practice and
 * the wrong-question book, and launches the other study screens for the same subject. onCreate
 * reads the launching intent's extras, wires the views and loads the chapter list. Each of the two
 * request methods refills its own backing list from the server and replaces the ListView adapter.
 * The isWrongList flag is the shared state that tells the reload button and the item click which
 * list, and which backing collection, is current. Every screen started from here receives the
 * subject id, the verification flag and the user info read at start.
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
import com.ixrorio.xuedao.adult.adapter.HandBookAdapter;
import com.ixrorio.xuedao.adult.adapter.WrongQueBankAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.domain.WrongQueBank;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目题库：章节练习列表，入口到历年真题、模拟考试、错题本、收藏、笔记、练习记录
 */
public class QuestionBankDetailsActivity extends BaseActivity {

    private ListView mListView;
    private TextView listTitle;

    /**
     * Subject id from the launching intent, defaulting to 0 when absent; it goes into both list
     * URLs and into every intent started here.
     */
    private int subjectId;
    private String subjectTitle;
    /**
     * The purchase and free flags are only read at start and forwarded to the secondary screens;
     * they do not affect the lists loaded here.
     */
    private int isPay;
    private int isFree;
    private boolean isNeedVerify;
    private boolean isMyCourse;
    /**
     * User info forwarded to every launched screen; it comes from the intent's serializable extra,
     * or from the application's stored user when that extra is missing.
     */
    private UserInfo mUserInfo;

    //章节练习
    private List<HandBook.HandBookListInfo> mChapterList = new ArrayList<>();
    //错题本
    private List<WrongQueBank.WrongQueBankList> mWrongList = new ArrayList<>();
    //当前列表：false 章节练习，true 错题本
    private boolean isWrongList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank_details);
        // Views and extras must be set up first, because the request reads subjectId and writes
        // into listTitle and mListView.
        initQuestionBankDetails();
        requestChapterList(true);
    }

    private void initQuestionBankDetails() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        subjectTitle = intent.getStringExtra("subject_title");
        isMyCourse = intent.getBooleanExtra("is_my_course", false);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
        // 我的课程里的科目已购买
        isPay = intent.getIntExtra("is_pay", isMyCourse ? 1 : 0);
        isFree = intent.getIntExtra("is_free", 0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
        }
        if (mUserInfo == null) {
            mUserInfo = mMyApplication.getUserInfo();
        }

        TextView title = (TextView) findViewById(R.id.question_bank_details_title);
        // Keeps the layout's own title text when no non-empty subject title was passed.
        if (subjectTitle != null && subjectTitle.length() > 0) {
            title.setText(subjectTitle);
        }
        listTitle = (TextView) findViewById(R.id.question_bank_details_list_title);
        mListView = (ListView) findViewById(R.id.question_bank_details_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.question_bank_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        ImageButton backBtn = (ImageButton) findViewById(R.id.question_bank_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // All seven entries share one click listener, which tells them apart by view id.
        int[] entries = {R.id.qb_chapter_practice, R.id.qb_old_exam, R.id.qb_mock_exam, R.id.qb_wrong_question,
                R.id.qb_collect, R.id.qb_notes, R.id.qb_records};
        for (int id : entries) {
            findViewById(id).setOnClickListener(mOnClickListener);
        }
    }

    /**
     * 章节练习列表
     */
    private void requestChapterList(boolean loading) {
        // The flag is set before the request is sent, so reload and item clicks follow the list
        // the user last chose.
        isWrongList = false;
        listTitle.setText("章节练习");
        // The loading argument is passed through to MyCallBack unchanged; every call shown here
        // passes true.
        XUtil.Get(String.format(RequestUrl.CHAPTER_LIST2, userId, collegeType, subjectId), null,
                new MyCallBack(this, mParentLayout, loading, true, true, mUnusualView, "章节练习", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Clearing before parsing means a reply of "0", or one containing "error:", leaves
                // an empty list rather than the previous contents, and the empty hint is then
                // shown.
                mChapterList.clear();
                if (!result.equals("0") && !result.contains("error:")) {
                    HandBook handBook = new Gson().fromJson(result, HandBook.class);
                    if (handBook.getList() != null) {
                        mChapterList.addAll(handBook.getList());
                    }
                }
                // A new adapter is set on each reply, which also replaces the wrong-question
                // adapter if that list was shown before.
                mListView.setAdapter(new HandBookAdapter(QuestionBankDetailsActivity.this, mChapterList));
                showEmpty(mChapterList.size() == 0, "暂无章节练习");
            }
        });
    }

    /**
     * 错题本列表
     */
    private void requestWrongList() {
        isWrongList = true;
        listTitle.setText("错题本");
        XUtil.Get(String.format(RequestUrl.WRONG_QUE_BANK2, userId, collegeType, subjectId), null,
                new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "错题本", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Same pattern as the chapter list: clear, parse only a usable reply, then rebind
                // the list and show the empty hint when nothing came back.
                mWrongList.clear();
                if (!result.equals("0") && !result.contains("error:")) {
                    WrongQueBank wrongQueBank = new Gson().fromJson(result, WrongQueBank.class);
                    if (wrongQueBank.getList() != null) {
                        mWrongList.addAll(wrongQueBank.getList());
                    }
                }
                mListView.setAdapter(new WrongQueBankAdapter(QuestionBankDetailsActivity.this, mWrongList, 4));
                showEmpty(mWrongList.size() == 0, "暂无错题");
            }
        });
    }

    private void showEmpty(boolean empty, String text) {
        // Hides the hint when the list has items, so switching from an empty list to a filled one
        // removes the old hint.
        mUnusualView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mUnusualTv.setText(text);
        mUnusualView.setClickable(false);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent is built before the switch. The back, reload and list-switch cases return
            // early and never start it, while the cases that break fall through to add the shared
            // extras.
            Intent intent = new Intent();
            intent.putExtra("subject_id", subjectId);
            switch (v.getId()) {
                case R.id.question_bank_details_back_btn:
                    finish();
                    return;
                case R.id.reload:
                    // Reload repeats whichever list is current, so a failed wrong-question load
                    // retries that list rather than the chapter list.
                    if (isWrongList) {
                        requestWrongList();
                    } else {
                        requestChapterList(true);
                    }
                    return;
                case R.id.qb_chapter_practice:
                    requestChapterList(true);
                    return;
                case R.id.qb_wrong_question:
                    requestWrongList();
                    return;
                case R.id.qb_old_exam:
                    intent.setClass(QuestionBankDetailsActivity.this, OldExamActivity.class);
                    break;
                case R.id.qb_mock_exam:
                    intent.setClass(QuestionBankDetailsActivity.this, MockExaminationActivity.class);
                    break;
                case R.id.qb_collect:
                    intent.setClass(QuestionBankDetailsActivity.this, CollectQuestionActivity.class);
                    break;
                case R.id.qb_notes:
                    intent.setClass(QuestionBankDetailsActivity.this, MyNotesActivity.class);
                    break;
                case R.id.qb_records:
                    intent.setClass(QuestionBankDetailsActivity.this, PracticeRecordsActivity.class);
                    break;
                // Unknown ids return without launching anything.
                default:
                    return;
            }
            intent.putExtra("is_pay", isPay);
            intent.putExtra("is_free", isFree);
            intent.putExtra("is_need_verify", isNeedVerify);
            intent.putExtra("is_my_course", isMyCourse);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mUserInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 点击章节或错题：进入做题
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the practice paper; paper_model, practice_mode and the two group ids are the
            // same fixed values for both lists.
            Intent intent = new Intent();
            intent.setClass(QuestionBankDetailsActivity.this, ChapterPracticePaperActivity.class);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("paper_model", 1);
            intent.putExtra("practice_mode", 2);
            intent.putExtra("group_question_id", "0");
            intent.putExtra("group_module_id", "0");
            intent.putExtra("is_need_verify", isNeedVerify);
            // position indexes whichever collection matches isWrongList, so the flag and the
            // adapter on the list must describe the same list.
            if (isWrongList) {
                WrongQueBank.WrongQueBankList item = mWrongList.get(position);
                intent.putExtra("chapter_title", item.getExam_title());
                intent.putExtra("object_title", item.getExam_title());
                // Wrong-question items take exam_type from their own type and also pass exam3_id;
                // chapter items reuse object_type as exam_type and pass no exam3_id.
                intent.putExtra("exam_type", item.getType());
                intent.putExtra("exam_id", item.getExam_id());
                intent.putExtra("exam2_id", item.getExam2_id());
                intent.putExtra("exam3_id", item.getExam3_id());
                intent.putExtra("object_id", item.getObject_id());
                intent.putExtra("object_type", item.getObject_type());
            } else {
                HandBook.HandBookListInfo item = mChapterList.get(position);
                intent.putExtra("chapter_title", item.getExam_title());
                intent.putExtra("object_title", item.getExam_title());
                intent.putExtra("exam_type", item.getObject_type());
                intent.putExtra("exam_id", item.getExam_id());
                intent.putExtra("exam2_id", item.getExam2_id());
                intent.putExtra("object_id", item.getObject_id());
                intent.putExtra("object_type", item.getObject_type());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mUserInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
