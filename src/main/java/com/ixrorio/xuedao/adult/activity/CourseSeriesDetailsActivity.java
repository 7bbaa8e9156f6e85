/*
 * Shows one course series: the series id, title and course count come from the launching Intent,
 * and a single GET request returns the lecturers and courses. The courses fill a ListView, and a
 * header with a horizontal lecturer strip is added only when the lecturer list is non-empty.
 * Tapping a course sends a guest user to login; for a user it opens the video player, first asking
 * PowerManager for access when the course's cost_type is 2. The permission callback resumes
 * through toLearn, using the index saved in choosePositon. Scrolling the outer ScrollableLayout
 * switches the title bar between transparent and green, and canScrollVertically lets that layout
 * defer to the list.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CourseSeriesDetailsAdapter;
import com.ixrorio.xuedao.adult.adapter.CourseTeacherRecyclerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.CourseSeriesDetails;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Description: 课程系列详情页Activity
 */

public class CourseSeriesDetailsActivity extends BaseHeaderActivity implements CanScrollVerticallyDelegate {
    /**
     * Outer scroll container. Its scroll position drives the title bar colours, and once data has
     * loaded it asks this activity whether the inner list can still scroll.
     */
    private ScrollableLayout mScrollableLayout;
    private ListView mListView;

    //话题课程分类
    public int certificateType;
    //课程分类Id
    private int courseSeries;
    private int courseType;
    private String courseTotal;
    private String courseSeriesTitle;

    private TextView courseTitle;
    private TextView courseNum;

    private View headerView;
    private RecyclerView teacherView;

    /**
     * Parsed response, null until the first successful reply that is not "0". Item clicks and
     * toLearn index its course list, so they only make sense after that reply.
     */
    private CourseSeriesDetails mCourseSeriesDetails;
    private CourseSeriesDetailsAdapter mCourseSeriesDetailsAdapter;
    private CourseTeacherRecyclerAdapter mTeacherAdapter;

    private RelativeLayout titleBar;
    private RelativeLayout scaleLayout;
    private View statusBar;
    private TextView topTitle;
    private float pivotY;

    //标题栏返回键
    private ImageButton backBtn;

    /**
     * Guards the one-time reduction of the maximum scroll in onScrollChanged. Without it, every
     * scroll callback would shrink the range by another 72dp.
     */
    private boolean isGetHeight;

    /**
     * Course index with any header offset already removed. It is stored so that toLearn can still
     * find the course when the permission callback arrives later.
     */
    private int choosePositon;

    //进度
    private boolean showProgress;
    //产品权限
    private ProjectModule mProjectModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_series_details);
        // Makes the system status bar translucent so the layout draws beneath it; the layout's own
        // status_bar_view is recoloured on scroll instead.
        StatusBarUtil.setTranslucentForImageViewInFragment(CourseSeriesDetailsActivity.this, 0, null);
        // initCourseSeries must run before requestCourseDetails: the request reads userId,
        // collegeType and courseSeries, and its callbacks use the views found here.
        initCourseSeries();
        requestCourseDetails();
    }

    private void initCourseSeries() {
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        Intent intent = getIntent();
        // Defaults apply when extras are missing: certificate_type 17 and course_type_id 0. A
        // missing title or total string leaves its TextView empty.
        certificateType = intent.getIntExtra("certificate_type", 17);
        courseSeries = intent.getIntExtra("course_type_id", 0);
        courseSeriesTitle = intent.getStringExtra("course_type_title");
        courseTotal = intent.getStringExtra("course_total");
        courseType = intent.getIntExtra("course_type", 2);
        courseType = 1;

        mListView = (ListView) findViewById(R.id.course_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.course_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // The empty/error view shares the back button's click listener, so tapping it retries the
        // request, but only while the callbacks leave it clickable.
        mUnusualView.setOnClickListener(mOnClickListener);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.course_series_scrollable_layout);
        mScrollableLayout.addOnScrollChangedListener(mOnScrollChangedListener);

        topTitle = (TextView) findViewById(R.id.course_series_title);
        titleBar = (RelativeLayout) findViewById(R.id.course_series_title_bar);
        statusBar = findViewById(R.id.status_bar_view);

        courseTitle = (TextView) findViewById(R.id.course_title);
        courseTitle.setText(courseSeriesTitle);
        courseNum = (TextView) findViewById(R.id.course_num);
        courseNum.setText(courseTotal);
        //标题栏返回键
        backBtn = (ImageButton) findViewById(R.id.course_series_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Inflated once and kept in a field. It is attached to the list only when lecturers exist,
        // so the header count tells the click handler whether position 0 is the header.
        headerView = View.inflate(this, R.layout.header_course_series_details, null);
        teacherView = (RecyclerView) headerView.findViewById(R.id.course_teacher_list);
        SyLinearLayoutManager manager = new SyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherView.setLayoutManager(manager);

        mProjectModule = mMyApplication.getProjectModule();
        // getProjectModule() must be non-null here. The scan stops at the first matching entry,
        // and an empty show_check list leaves showProgress false.
        for (int i = 0; i < mProjectModule.getShow_check().size(); i++) {
            if (mProjectModule.getShow_check().get(i).getIm_id() == 126) {
                showProgress = true;
                break;
            }
        }
    }

    private void requestCourseDetails() {
        // The query carries userId, collegeType and courseSeries, and action=all is sent as a
        // parameter, so the whole list arrives in one response.
        String url = String.format("https://www.courses.example/api/business_school/course_list2.php?user_id=%s&project_type=%s&search_course_type=%s",
                userId, collegeType, courseSeries);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        XUtil.Get(url, params, new MyCallBack<String>(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // The loading footer is shown only when currentPage exceeds 1. The retry view is
                // hidden at every start, so a retry clears the previous error first.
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
                // Any response containing "error" shows the retry view, as in onError.
                if (result.contains("error")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("加载失败，点击重试");
                    mUnusualView.setClickable(true);
                    return;
                }
                // A body of exactly "0" means the series has no courses. The empty view is made
                // non-clickable so tapping it does not retry.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程");
                    mUnusualView.setClickable(false);
                } else {
                    Gson gson = new Gson();
                    mCourseSeriesDetails = gson.fromJson(result, CourseSeriesDetails.class);
                    // getLecturer() must be non-null. The header is added before setAdapter, which
                    // older ListView versions require for header views.
                    if (mCourseSeriesDetails.getLecturer().size() != 0) {
                        mTeacherAdapter = new CourseTeacherRecyclerAdapter(CourseSeriesDetailsActivity.this, mCourseSeriesDetails.getLecturer());
                        teacherView.setAdapter(mTeacherAdapter);
                        mListView.addHeaderView(headerView);
                    }
                    mCourseSeriesDetailsAdapter = new CourseSeriesDetailsAdapter(CourseSeriesDetailsActivity.this, mCourseSeriesDetails.getCourse(), courseType, showProgress);
                    mListView.setAdapter(mCourseSeriesDetailsAdapter);

                    // The delegate is installed only after the list has an adapter, and it
                    // forwards to canScrollVertically below.
                    mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                        @Override
                        public boolean canScrollVertically(int direction) {
                            return CourseSeriesDetailsActivity.this.canScrollVertically(direction);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // Any transport failure shows the same clickable retry view used for error
                // responses.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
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
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // With a header present, position 0 is the lecturer strip and is ignored.
            if (position == 0 && mListView.getHeaderViewsCount() != 0) {
                return;
            } else if (mMyApplication.getUserInfo() == null) {
                intent.setClass(CourseSeriesDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                if (mListView.getHeaderViewsCount() != 0) {
                    // Removes the header offset: with a header, tapping list position 3 selects
                    // course index 2.
                    position = position - 1;
                }
                choosePositon = position;
                // For cost_type 2, requestPower(4, courseId) decides the path. A true result
                // continues straight to toLearn; a false result returns and waits for
                // powerLisenter.
                if (mCourseSeriesDetails.getCourse().get(position).getCost_type() == 2) {
                    if (!new PowerManager(CourseSeriesDetailsActivity.this, powerLisenter).requestPower(4, mCourseSeriesDetails.getCourse().get(position).getCourse_id() + "")) {
                        return;
                    }
                }
                toLearn();
            }
        }
    };

    /**
     * Builds the player Intent from the course at choosePositon. It sends the course id, title and
     * cost type, the series image, and the whole course object in a Bundle.
     */
    private void toLearn() {
        Intent intent = new Intent();
        intent.setClass(CourseSeriesDetailsActivity.this, OnlineVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("course_id", mCourseSeriesDetails.getCourse().get(choosePositon).getCourse_id());
        intent.putExtra("course_title", mCourseSeriesDetails.getCourse().get(choosePositon).getCourse_title());
        intent.putExtra("course_image", mCourseSeriesDetails.getCourse_type_image_cos());
        // The cast requires the course element to implement Serializable; otherwise it throws
        // ClassCastException.
        bundle.putSerializable("course_details", (Serializable) mCourseSeriesDetails.getCourse().get(choosePositon));
        intent.putExtra("course_free", mCourseSeriesDetails.getCourse().get(choosePositon).getCost_type());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //权限返回结果
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean isHasPower) {
            // Only a positive result opens the player. A denied request or onPowerFailure leaves
            // the user on this screen.
            if (isHasPower) {
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {
        }
    };

    private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {
            // Float division: if maxY is 0, the ratio is NaN or Infinity and matches neither
            // branch, so nothing changes. Intermediate ratios also change nothing: y=0 gives
            // transparent, y=maxY gives green, and in between the previous colour stays.
            float ratio = (float) y / maxY;
            if (!isGetHeight) {
                // Runs on the first callback only and cuts the scroll range by 72dp converted to
                // pixels. For example, at density 3 that is 216px.
                mScrollableLayout.setMaxScrollY(mScrollableLayout.getMaxScrollY() - DensityUtil.dip2px(CourseSeriesDetailsActivity.this, 72));
                isGetHeight = true;
            }
            if (ratio == 0) {
                // 透明白色
                titleBar.setBackgroundColor(0x00FFFFFF);
                statusBar.setBackgroundColor(0x00FFFFFF);
                topTitle.setVisibility(View.GONE);
            } else if (ratio == 1) {
                titleBar.setBackgroundColor(getResources().getColor(R.color.common_green));
                topTitle.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(getResources().getColor(R.color.common_green));
            }
        }
    };

    //控件点击事件的处理方法集合,...
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back button closes the screen; the empty view re-runs the request.
            if (view.getId() == R.id.course_series_back_btn) {
                finish();
            } else if (view.getId() == R.id.content_empty) {
                requestCourseDetails();
            }
        }
    };

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while the list is missing. Otherwise it reports whether the list can still
        // scroll in that direction (negative means up), which the ScrollableLayout uses to decide
        // who takes the drag.
        return mListView != null && mListView.canScrollVertically(direction);
    }
}
