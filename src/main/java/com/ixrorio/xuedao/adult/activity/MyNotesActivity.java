/*
 * Loads the signed-in user's notes for one subject in a single request (page 1, up to 100 items)
 * and lists them. The request's callback swaps between the list and a shared status view: a plain
 * "0" body shows a no-notes message, any other body is parsed as JSON and appended to
 * mMyNotesList, and a failure shows a tappable retry message that calls requestMyNotes again.
 * Tapping a row reads that row's note from mMyNotesList and opens ChapterPracticePaperActivity
 * with its exam, question and note identifiers.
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
import com.ixrorio.xuedao.adult.adapter.MyNotesAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyNotes;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的笔记列表页
 */
public class MyNotesActivity extends BaseActivity {
    /**
     * Read from the "subject_id" extra, defaulting to 0; it is sent in the request, handed to the
     * adapter and forwarded when a note is opened.
     */
    private int subjectId;
    private MyNotes mMyNotes;
    /**
     * Never cleared; because the adapter is built over this same list, a row position is also an
     * index into it.
     */
    private List<MyNotes.MyNotesList> mMyNotesList;
    private ListView mListView;
    private MyNotesAdapter mMyNotesAdapter;
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);

        initMyNotes();

        requestMyNotes();
    }

    /**
     * Must run before requestMyNotes, which reads the user, college type, subject and paging
     * values set here and touches the status views found here.
     */
    private void initMyNotes(){
        mMyApplication = (MyApplication)getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();

        subjectId = getIntent().getIntExtra("subject_id",0);
        // Only this first page is requested; nothing here asks for further pages.
        currentPage = 1;
        perSize = 100;

        mMyNotesList = new ArrayList<>();

        mListView = (ListView)findViewById(R.id.my_notes_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        footerView = View.inflate(this, R.layout.footer_common_list, null);

        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout)findViewById(R.id.my_notes_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn = (ImageButton)findViewById(R.id.my_notes_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestMyNotes() {
        // Values fill the placeholders in order; the user id is sent both as the caller and as the
        // searched user, and the question filter is left blank.
        final String url = String.format("https://www.study-portal.example/api/college/exam_bank/exam_note.php?user_id=%s&project_type=%s&subject_id=%s&search_user_id=%s&search_question_id=%s&page=%s&page_size=%s",
                userId, collegeType, subjectId,userId,"",currentPage,perSize);

        Map<String,String> map = new HashMap<>();
        map.put("action","all");

        XUtil.Get(url, map, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides a message left by an earlier attempt, such as the retry message, before
                // the new request runs.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" body means no notes; clickable is turned off so a retry listener set
                // by an earlier error does not fire on the empty message.
                if(result.equals("0")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无笔记");
                    mUnusualView.setClickable(false);
                } else {
                    mMyNotes = new Gson().fromJson(result, MyNotes.class);
                    mMyNotesList.addAll(mMyNotes.getList());

                    // A new adapter is created on each successful response, wrapping the shared
                    // list rather than a copy of this response.
                    mMyNotesAdapter = new MyNotesAdapter(MyNotesActivity.this,mMyNotesList,userId,subjectId,collegeType);
                    mListView.setAdapter(mMyNotesAdapter);
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // The retry listener re-runs the whole request; success then appends the new items
                // to mMyNotesList.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestMyNotes();
                    }
                });
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Every extra except subject_id comes from the tapped note at position i; exam_type,
            // paper_model and practice_mode are fixed at 100, 2 and 2.
            Intent intent = new Intent();
            intent.setClass(MyNotesActivity.this,ChapterPracticePaperActivity.class);
            intent.putExtra("exam_id", mMyNotesList.get(i).getExam_id());
            intent.putExtra("exam2_id", mMyNotesList.get(i).getExam2_id());
            intent.putExtra("exam3_id", mMyNotesList.get(i).getExam3_id());
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("note_id", mMyNotesList.get(i).getNote_id());
            intent.putExtra("object_title", mMyNotesList.get(i).getExam_title());
            intent.putExtra("exam_result_id", mMyNotesList.get(i).getExam_result_id());
            intent.putExtra("question_id", mMyNotesList.get(i).getExam_question_id());
            intent.putExtra("module_id", mMyNotesList.get(i).getExam_module_id());
            intent.putExtra("exam_type", 100);
            intent.putExtra("paper_model", 2);
            intent.putExtra("practice_mode", 2);
            startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the back button is wired to this listener, and it closes the screen.
            switch (view.getId()){
                case R.id.my_notes_back_btn:
                    finish();
                    break;
            }
        }
    };
}
