/*
 * Shows the signed-in user's exam transcript. onCreate sets up the views in initExamResult and
 * then calls requestExamResult, which sends one GET with the user id in the query string. The
 * success callback chooses one of three outcomes: a failure text with tap-to-retry, an empty
 * notice, or a Gson-parsed ExamResult whose rows fill the list and whose first row fills the
 * header. Both the failure and the empty notice use the shared mUnusualView, whose click listener
 * runs the same request again. Several fields used here, such as userId, mUnusualView and
 * loadState, are inherited from BaseActivity and are not declared in this class.
 */
package com.ixrorio.xuedao.adult.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamResultAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ExamResult;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成绩查询
 */
public class ExamResultActivity extends BaseActivity {

    private ImageButton backBtn;
    private TextView studentName;
    private TextView studentNo;
    private TextView examNo;
    private TextView majorName;
    private TextView majorCode;
    private ListView mListView;
    private ImageView myImage;

    private View headerView;

    //Data
    private ExamResult mExamResult;
    /**
     * Rows shown by the list. The list is created once in initExamResult and appended to by each
     * successful response, and row 0 is also the source of the header's text.
     */
    private List<ExamResult.ExamResultInfo> mExamResultInfo;
    private ExamResultAdapter mExamResultAdapter;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        // initExamResult must run first: it sets userId, which the request URL needs, and creates
        // the views and the list that the callbacks write into.
        initExamResult();
        requestExamResult(); //请求成绩
    }

    //初始化参数以及布局
    private void initExamResult() {
        mListView = (ListView) findViewById(R.id.exam_result_list);
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        // Page 1 with a page size of 100. While currentPage stays at 1, the load-more branch in
        // onStarted is skipped.
        currentPage = 1;
        perSize = 100;
        mExamResultInfo = new ArrayList<>();

        // Load-more footer pieces. The footer is inflated here but not added to the list, and only
        // onStarted touches it, when currentPage is above 1.
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        // The cast works only if the footer icon's background is an animation-list drawable;
        // otherwise it throws ClassCastException during setup.
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.exam_result_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Tapping the notice view repeats the request. onSuccess and onError switch its
        // clickability per outcome, so only failure states offer a retry.
        mUnusualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestExamResult();
            }
        });

        headerView = View.inflate(this, R.layout.header_exam_result, null);
        // The header is added before any adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter. Because the header takes position 0, adapter rows start
        // at list position 1.
        mListView.addHeaderView(headerView);
        studentName = (TextView) headerView.findViewById(R.id.student_name);
        studentNo = (TextView) headerView.findViewById(R.id.student_no);
        examNo = (TextView) headerView.findViewById(R.id.exam_no);
        majorName = (TextView) headerView.findViewById(R.id.major_name);
        majorCode = (TextView) headerView.findViewById(R.id.major_code);
        myImage = (ImageView) headerView.findViewById(R.id.my_image);

        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.exam_result_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    //请求考试成绩
    private void requestExamResult() {
        // Only the user id is sent, in the query string, so the params map stays empty.
        String mUrl = String.format("https://www.school-app.example/api/business_school/user_transcript.php?user_id=%s",
                userId);
        Map<String, String> mParams = new HashMap<>();

        XUtil.Get(mUrl, mParams, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // currentPage above 1 means a further page is loading: the footer shows a loading
                // text and starts its animation.
                if (currentPage > 1) {
                    //正在加载更多
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
                ExamResultActivity.this.mUnusualView.setVisibility(View.GONE); //隐藏异常布局
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any body containing "error" counts as a failure. The list is left as it was,
                // and the unusual view is shown with its "tap to retry" text.
                if (result.contains("error")) {
                    //发生错误
                    ExamResultActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                    ExamResultActivity.this.mUnusualTv.setText("加载失败，点击重试");
                    ExamResultActivity.this.mUnusualView.setClickable(true);
                } else {
                    // A bare 0 body means there is no transcript. The notice is made
                    // non-clickable, so this case offers no retry.
                    if (result.equals("0")) {
                        //提示用户暂无成绩
                        ExamResultActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                        ExamResultActivity.this.mUnusualTv.setText("暂无考试成绩");
                        ExamResultActivity.this.mUnusualView.setClickable(false);
                    } else {
                        mExamResult = new Gson().fromJson(result, ExamResult.class);
                        // Appends rather than replaces, so rows from an earlier successful call
                        // stay in the list.
                        mExamResultInfo.addAll(mExamResult.getList());
                        mExamResultAdapter = new ExamResultAdapter(ExamResultActivity.this,
                                mExamResultInfo);
                        mListView.setAdapter(mExamResultAdapter);
                        // Parsed JSON with an empty list is treated like the 0 body, and returning
                        // here leaves the header fields unset.
                        if (mExamResultInfo.isEmpty()) {
                            //提示用户暂无成绩
                            ExamResultActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                            ExamResultActivity.this.mUnusualTv.setText("暂无考试成绩");
                            ExamResultActivity.this.mUnusualView.setClickable(false);
                            return;
                        }

                        //更新HeadView
                        studentName.setText(mExamResultInfo.get(0).getKs_xm());
                        // Each label is built from coloured font spans with the value in a grey
                        // span, and Html.fromHtml turns them into styled text.
                        studentNo.setText(Html.fromHtml("<font color='#333333'>学</font>" +
                                "<font color='#ffffff'>生学</font>" +
                                "<font color='#ff999999'>" +
                                "<font color='#333333'>号：</font>" +
                                mExamResultInfo.get(0).getKs_xh() + "</font>"));
                        examNo.setText(Html.fromHtml("<font color='#333333'>准考证号：</font>" +
                                "<font color='#ff999999'>" + mExamResultInfo.get(0).getKs_zkz() + "</font>"));
                        majorName.setText(Html.fromHtml("<font color='#333333'>专业名称：</font>" +
                                "<font color='#ff999999'>" + mExamResultInfo.get(0).getZy_mc() + "</font>"));
                        majorCode.setText(Html.fromHtml("<font color='#333333'>专业代码：</font>" +
                                "<font color='#ff999999'>" + mExamResultInfo.get(0).getZy_dm() + "</font>"));
                        // The avatar comes from the application's user info, not from the
                        // transcript response.
                        ImageLoader.getInstance().displayImage(mMyApplication.getUserInfo().getUser_image(),
                                myImage, ImageLoaderProperty.setUserImageProperty(),
                                new AnimateFirstDisplayListener());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or HTTP failures show the same retry text as an error body.
                ExamResultActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                ExamResultActivity.this.mUnusualTv.setText("加载失败，点击重试");
                ExamResultActivity.this.mUnusualView.setClickable(true);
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
