/*
 * Fetches the course series for one certificate type from a web API, lists them, and on a tap
 * opens either the login screen or the series detail screen. onCreate runs initCourse before
 * requestCourse because the request URL is built from userId, collegeType and certificateType. The
 * request callback fills the list from the JSON reply. A bare "0" reply or a network error shows
 * the shared empty/failure view instead. One click listener serves the back button and the failure
 * view, which retries the request.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CourseSeriesAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.CourseSeries;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.LoadMoreListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSeriesActivity extends BaseActivity {

    private LoadMoreListView mListView;
    private CourseSeries mCourseSeries;
    private List<CourseSeries.CourseSeriesList> mCourseSeriesList;
    private CourseSeriesAdapter mCourseSeriesAdapter;
    private ImageButton backBtn;
    /**
     * Read from the intent extra "certificate_type"; it is 17 when the extra is absent.
     */
    public int certificateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_series);
        initCourse();
        requestCourse();
    }

    private void initCourse() {
        certificateType = getIntent().getIntExtra("certificate_type", 17);
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        if (mMyApplication.getUserInfo() != null) {
            // userId is assigned only when a user is logged in; otherwise it keeps whatever value
            // it already had.
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mMyApplication = (MyApplication) getApplication();
        mListView = (LoadMoreListView) findViewById(R.id.course_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mCourseSeriesList = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.course_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.course_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestCourse() {
        // The query carries the user id, the college type as project_type, the certificate type as
        // search_class_level and a fixed search_type of 1; "action=all" goes in the params map.
        String url = String.format("https://www.learning-portal.example/api/business_school/course_type.php?user_id=%s&project_type=%s&search_class_level=%s&search_type=%s", userId, collegeType, certificateType, 1);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        XUtil.Get(url, params, new MyCallBack(CourseSeriesActivity.this, mParentLayout, true) {

            @Override
            public void onStarted() {
                super.onStarted();
                // The loading footer and its animation start only when currentPage is above 1; a
                // first-page load just hides the empty/failure view.
                if (currentPage > 1) {
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any reply containing "error" is dropped with no message, leaving the list as it
                // was.
                if (result.contains("error")) {
                    return;
                } else if (result.equals("0")) {
                    // A reply of exactly "0" means there are no courses; the view is made
                    // non-clickable so a tap does not retry.
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程");
                    mUnusualView.setClickable(false);
                    return;
                }
                mCourseSeries = new Gson().fromJson(result, CourseSeries.class);
                // Each successful reply is appended to mCourseSeriesList, and a new adapter over
                // the whole list is set.
                mCourseSeriesList.addAll(mCourseSeries.getList());
                mCourseSeriesAdapter = new CourseSeriesAdapter(CourseSeriesActivity.this, mCourseSeriesList);
                mListView.setAdapter(mCourseSeriesAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Clickable here, so a tap on the failure view calls requestCourse again through
                // mOnClickListener.
                mUnusualView.setClickable(true);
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

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            // Login is checked at tap time; a logged-out user goes to LoginActivity and the series
            // is not opened.
            if (mMyApplication.getUserInfo() == null){
                intent.setClass(CourseSeriesActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(CourseSeriesActivity.this, CourseSeriesDetailsActivity.class);
                intent.putExtra("certificate_type", certificateType);
                intent.putExtra("course_type", 1);
                // The position indexes mCourseSeriesList, the list the adapter shows. The tapped
                // series' id, title and course total go to the detail screen, along with a fixed
                // course_type of 1.
                intent.putExtra("course_type_id", mCourseSeriesList.get(position).getCourse_type_id());
                intent.putExtra("course_type_title", mCourseSeriesList.get(position).getCourse_type_title());
                intent.putExtra("course_total", mCourseSeriesList.get(position).getCourse_total());
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button closes the screen; the failure view requests the courses again.
            if(v.getId() == R.id.course_back_btn){
                CourseSeriesActivity.this.finish();
            } else if (v.getId() == R.id.content_empty) {
                requestCourse();
            }
        }
    };
}
