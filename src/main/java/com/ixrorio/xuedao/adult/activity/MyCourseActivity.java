/*
 * Lists one subject's courses for the current user and opens the online video player when a row is
 * tapped. onCreate first calls initMyPlayback, which reads the launch extras and application state
 * and wires the views. It then calls requestPlayback, which fetches JSON through XUtil.Get and
 * fills the ListView. Paging state (currentPage, perSize, maxPageNo and the footer views) is held
 * in inherited fields, and the footer is shown only when the reported total needs more than one
 * page. The reload view, handled by mOnClickListener, runs the same request again.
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
import com.ixrorio.xuedao.adult.adapter.MyPlaybackAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyPlayback;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends BaseActivity {
    private ImageButton backBtn;
    private ListView mListView;
    private MyPlayback mMyPlayback;
    private MyPlaybackAdapter mMyPlaybackAdapter;
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;
    private ProjectModule mProjectModule;
    /**
     * Set in initMyPlayback from the project modules and passed to the adapter. It stays false
     * unless module 126 is listed.
     */
    private boolean showProgress;
    private int objectType;
    private String objectId;
    private boolean isMyCourse;
    private StudentDetails mStudentDetails;
    private int mukeType;
    private boolean tryLearn;
    /*
        方法回调
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With the footer attached, tapping it gives a position equal to the list size (e.g.
            // 100 rows puts the footer at position 100), so such taps are ignored.
            if (position >= mMyPlaybackList.size())
                return;
            Intent intent = new Intent();
            MyPlayback.MyPlaybackList mList = mMyPlaybackList.get(position);
            intent.setClass(MyCourseActivity.this, OnlineVideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            // The player receives the chosen course's id, title and image url, plus this screen's
            // subject id.
            intent.putExtra("course_id", mList.getCourse_id());
            intent.putExtra("course_title", mList.getCourse_title());
            intent.putExtra("course_image", mList.getCourse_image_url_cos());
            intent.putExtra("subject_id", objectId);
            intent.putExtra("is_my_course", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_playback_back_btn:
                    finish();
                    break;
                // mOnClickListener is also handed to MyCallBack in requestPlayback; this case
                // fetches the list again.
                case R.id.reload:
                    requestPlayback();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        // initMyPlayback must run first, because it sets mMyApplication, userId, collegeType,
        // majorId and the views that requestPlayback and its callback use.
        initMyPlayback();
        requestPlayback();
    }

    @SuppressWarnings("unchecked")
    private void initMyPlayback() {
        Intent intent = getIntent();
        objectId = intent.getStringExtra("object_id");
        objectType = intent.getIntExtra("object_type", 0);
        isMyCourse = intent.getBooleanExtra("is_my_course", false);
        mukeType = intent.getIntExtra("student_type", 0);
        tryLearn = intent.getBooleanExtra("try_learn", false);
        // getExtras() must not be null here, so this screen needs at least one launch extra.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();
        majorId = mMyApplication.getMajorId();

        mListView = (ListView) findViewById(R.id.my_playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mMyPlaybackList = new ArrayList<>();
        // Paging starts at page 1 with 100 items per page, and perSize is also the divisor used to
        // compute maxPageNo.
        currentPage = 1;
        perSize = 100;
        // The footer with its load text and spinner animation is built here but added to the list
        // only when more than one page exists.
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.my_playback_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn = (ImageButton) findViewById(R.id.my_playback_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mProjectModule = mMyApplication.getProjectModule();
        // 模块 126 开启时显示学习进度
        for (int i = 0; i < mProjectModule.getShow_check().size(); i++) {
            if (mProjectModule.getShow_check().get(i).getIm_id() == 126) {
                showProgress = true;
                break;
            }
        }
    }

    private void requestPlayback() {
        // The query always asks for page 1 with 100 items, using the user, project type, object
        // type and object id set in initMyPlayback. Login type, class id and student
        // classification go in the map passed to XUtil.Get.
        String url = String.format("https://www.ixrorio.com/api/my_study/my_course.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s",
                userId, collegeType, objectType, objectId, 1, 100);
        Map<String, String> map = new HashMap<>();
        map.put("login_type", "cj");
        map.put("search_class_id_bj", majorId);
        map.put("search_student_type", mMyApplication.getStudentClassify() + "");

        XUtil.Get(url, map, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "视频课程", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                // The footer's loading state, with isLoadingMore set, is shown only for pages
                // after the first.
                if (currentPage > 1) {
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means no data, so the list and footer are left as they
                // are.
                if (result.equals("0")) {
                    return;
                }
                mMyPlayback = new Gson().fromJson(result, MyPlayback.class);
                // Rows are appended rather than replaced, so every successful call adds to what is
                // already shown.
                mMyPlaybackList.addAll(mMyPlayback.getList());

                // The adapter is created once, with the argument 1 and the showProgress flag;
                // later calls only notify it that the list has grown.
                if (mMyPlaybackAdapter == null) {
                    mMyPlaybackAdapter = new MyPlaybackAdapter(MyCourseActivity.this, mMyPlaybackList, 1, showProgress);
                    mListView.setAdapter(mMyPlaybackAdapter);

                } else {
                    mMyPlaybackAdapter.notifyDataSetChanged();
                }

                // Worked example with perSize 100: a num of 250 gives 250 / 100 + 1 = 3 pages, a
                // num of 200 gives exactly 2, and any num up to 100 gives 1.
                if (mMyPlayback.getNum() > perSize) {
                    if (mMyPlayback.getNum() % perSize == 0)
                        maxPageNo = mMyPlayback.getNum() / perSize;
                    else
                        maxPageNo = mMyPlayback.getNum() / perSize + 1;
                } else {
                    maxPageNo = 1;
                }
                // The getFooterViewsCount checks keep the footer from being added twice or removed
                // when it is absent.
                if (maxPageNo > 1) {
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(footerView);
                    }
                } else {
                    if (mListView.getFooterViewsCount() != 0) {
                        mListView.removeFooterView(footerView);
                    }
                }
                // Ends the loading state started in onStarted and shows whether more pages remain.
                if (currentPage > 1) {
                    isLoadingMore = false;
                    loadImage.setVisibility(View.GONE);
                    animationDrawable.stop();

                    if (currentPage < maxPageNo) {
                        loadState.setText("加载更多");
                    } else {
                        loadState.setText("没有更多内容");
                    }
                }
                // currentPage advances only when there is more than one page, so a single-page
                // result keeps it at 1 and onStarted never shows the loading footer.
                if (maxPageNo > 1) {
                    currentPage++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
