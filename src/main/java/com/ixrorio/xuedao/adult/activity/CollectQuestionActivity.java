/*
 * Lists the questions a user has collected for one subject, and opens the practice screen for a
 * tapped one. onCreate binds the views first and only then sends the request, because the request
 * callbacks write to the empty-state view and pass mParentLayout to MyCallBack, and both are set
 * in initCollectQue. A successful reply is parsed into WrongQueBank rows kept in
 * mWrongQueBankList, and the item click listener reads those same rows by position to build the
 * practice intent. After a failed load, the empty-state view doubles as a retry button.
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
import com.ixrorio.xuedao.adult.adapter.WrongQueBankAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.WrongQueBank;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectQuestionActivity extends BaseActivity {

    //变量类型
    private int subjectId;
    
    //类
    private WrongQueBank mWrongQueBank;
    /**
     * These are the rows shown by the adapter and read back by position in the item click
     * listener, so a list index and a row index always refer to the same question.
     */
    private List<WrongQueBank.WrongQueBankList> mWrongQueBankList;
    private WrongQueBankAdapter mWrongQueBankAdapter;

    //控件类
    private ImageButton backBtn;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect_question);
        initCollectQue();
        requestCollectQue();
    }

    private void initCollectQue() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();

        Intent intent = getIntent();
        // Defaults to 0 when the launching intent carries no subject_id; the value goes straight
        // into the request query.
        subjectId = intent.getIntExtra("subject_id",0);

        //分页默认第一页
        currentPage = 1;
        //分页加载
        perSize = 100;

        mWrongQueBankList = new ArrayList<>();

        mListView = (ListView) findViewById(R.id.collect_question_list);
        // mOnItemClickListener is set by a field initializer, so it already exists here: field
        // initializers run when the activity is constructed, before onCreate.
        mListView.setOnItemClickListener(mOnItemClickListener);

        //列表底部加载更多布局
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.collect_question_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Taps on the empty-state view reach mOnClickListener only while the view is clickable,
        // which onError turns on and the empty-reply branch turns off.
        mUnusualView.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.collect_question_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestCollectQue() {
        //URL
        String uri = String.format("https://www.study-app.example/api/college/exam_bank/exam3_list.php?user_id=%s&project_type=%s&subject_id=%s",userId,collegeType,subjectId);

        //参数
        Map<String, String> params = new HashMap<>();
        params.put("action","all");

        // The user, project type and subject go in the query string, and action=all goes in
        // params. MyCallBack receives mParentLayout, so initCollectQue must have run before this
        // call.
        XUtil.Get(uri, params, new MyCallBack(this,mParentLayout,true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any earlier empty or error message when a retry starts.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" body is the empty answer rather than JSON, so it is checked before
                // any Gson parsing is attempted.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无收藏");
                    mUnusualView.setClickable(false);
                }else {
                    mWrongQueBank = new Gson().fromJson(result, WrongQueBank.class);
                    // Rows are appended to the existing list, then a fresh adapter is built over
                    // that list and set on the list view.
                    mWrongQueBankList.addAll(mWrongQueBank.getList());
                    mWrongQueBankAdapter = new WrongQueBankAdapter(CollectQuestionActivity.this, mWrongQueBankList,5);
                    mListView.setAdapter(mWrongQueBankAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Making the error view clickable turns it into a retry control, whose click calls
                // requestCollectQue again.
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

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(CollectQuestionActivity.this,ChapterPracticePaperActivity.class);
            intent.putExtra("subject_id",subjectId);
            // Each of these extras comes from the tapped row; the exam title is sent both as
            // chapter_title and as object_title.
            intent.putExtra("chapter_title",mWrongQueBankList.get(position).getExam_title());
            intent.putExtra("exam_type",mWrongQueBankList.get(position).getType());
            intent.putExtra("exam_id",mWrongQueBankList.get(position).getExam_id());
            intent.putExtra("exam2_id",mWrongQueBankList.get(position).getExam2_id());
            intent.putExtra("exam3_id",mWrongQueBankList.get(position).getExam3_id());
            // paper_model and practice_mode are fixed values for every collected question, unlike
            // the row-derived extras around them.
            intent.putExtra("paper_model",1);
            intent.putExtra("practice_mode",2);
            intent.putExtra("object_type",mWrongQueBankList.get(position).getObject_type());
            intent.putExtra("object_id",mWrongQueBankList.get(position).getObject_id());

            intent.putExtra("object_title",mWrongQueBankList.get(position).getExam_title());
            startActivity(intent);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Dispatches on view id, because this one listener serves both the back button and the
            // empty-state view.
            if (i == R.id.collect_question_back_btn) {
                finish();

            } else if (i == R.id.content_empty) {
                requestCollectQue();
            }
        }
    };
}
