/*
 * Shows learning statistics as one tab per supported module enabled for the project, each backed
 * by a LearningStatisticalFragment page. During init dealMoudule scans the application's project
 * module tree for the allowed module ids and builds parallel title and id lists. Those lists then
 * size the fragment list, the tab titles and the ViewPager's offscreen limit. The network request
 * only decides whether the pager gets its adapter: a usable response is parsed into the public
 * mLearningStatistical field, and then the pager is attached.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.LearningStatistical;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.fragment.LearningStatisticalFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningStatisticalActivity extends BaseActivity {

    private String[] mTitles;
    private List<Fragment> mFragments;
    private CommonPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private LearningStatisticalFragment mHomeworkFragment, mVideoFragment, mLiveFragment, mPlaybackFragment, mExamFragment, mSigninFragment;
    private StudentDetails mStudentDetails;
    private int objectId;
    private ImageButton backBtn;
    /**
     * Public, and assigned just before the pager adapter is created on a successful response.
     */
    public LearningStatistical mLearningStatistical;
    private ProjectModule mProjectModule;
    private Integer[] vaidMoudleId;
    /**
     * Parallel to statisticalTitle: index i holds the module id of tab i.
     */
    public Integer[] statisticalId;
    private String[] statisticalTitle;
    private List<String> vaidColumnTitle;
    private List<Integer> engagedMoudleId;
    public int studentClassify;
    private LinearLayout viewpagerLayout;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_statistical);
        initLearningStatistical();
        requestLearningStatistical();
    }

    private void initLearningStatistical() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // student_details must be in the extras; its exam record supplies the three bj_ request
        // parameters.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        studentClassify = intent.getIntExtra("student_classify", 0);
        // Needs mMyApplication set above, and must run before the loop below because it fills
        // vaidColumnTitle and engagedMoudleId.
        dealMoudule();
        mFragments = new ArrayList<>();
        mHomeworkFragment = new LearningStatisticalFragment();
        mVideoFragment = new LearningStatisticalFragment();
        mLiveFragment = new LearningStatisticalFragment();
        mPlaybackFragment = new LearningStatisticalFragment();
        mExamFragment = new LearningStatisticalFragment();
        mSigninFragment = new LearningStatisticalFragment();
        List<String> mTitleList = new ArrayList<>();
        List<Integer> mIdlist = new ArrayList<>();
        // Bounded by the title list, which dealMoudule fills in step with engagedMoudleId, so both
        // lists are the same length. Example: ids [246, 250] add mExamFragment then mLiveFragment,
        // with titles at matching indexes.
        for (int i = 0; i < vaidColumnTitle.size(); i++) {
            // engagedMoudleId holds Integer, so == 250 unboxes it and compares values, not
            // references.
            if (engagedMoudleId.get(i) == 250) {
                mFragments.add(mLiveFragment);
            }
            if (engagedMoudleId.get(i) == 243) {
                mFragments.add(mHomeworkFragment);
            }
            if (engagedMoudleId.get(i) == 251) {
                mFragments.add(mVideoFragment);
            }
            if (engagedMoudleId.get(i) == 246) {
                mFragments.add(mExamFragment);
            }
            // Each of the five allowed ids has a branch here and mPlaybackFragment gets none, so
            // each id adds exactly one page and fragments, titles and ids stay aligned.
            if (engagedMoudleId.get(i) == 248) {
                mFragments.add(mSigninFragment);
            }


            mTitleList.add(vaidColumnTitle.get(i));
            mIdlist.add(engagedMoudleId.get(i));
        }
        statisticalTitle = mTitleList.toArray(new String[mTitleList.size()]);
        statisticalId = mIdlist.toArray(new Integer[mIdlist.size()]);
        objectId = intent.getIntExtra("object_id", 0);
        mViewPager = (ViewPager) findViewById(R.id.learning_statistical_viewpager);
        mViewPager.setCurrentItem(0);
        // A limit equal to the tab count keeps every page alive once it is created instead of
        // rebuilding it on swipe.
        mViewPager.setOffscreenPageLimit(statisticalTitle.length);
        mTabLayout = (TabLayout) findViewById(R.id.learning_statistical_tabLayout);
        // Linked before any adapter exists; the tabs are filled when the request callback sets the
        // adapter later.
        mTabLayout.setupWithViewPager(mViewPager);

        backBtn = (ImageButton) findViewById(R.id.learning_statistical_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.learning_statistical_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
        viewpagerLayout = (LinearLayout) findViewById(R.id.learning_statistical_viewpager_layout);
    }



    private void dealMoudule() {
        // Only these module ids become tabs; any other child id is skipped.
        vaidMoudleId = new Integer[]{243, 246, 248, 250, 251};
        vaidColumnTitle = new ArrayList<>();
        engagedMoudleId = new ArrayList<>();
        mProjectModule = mMyApplication.getProjectModule();
        // Collect the supported statistics modules listed under study-system module 187
        for (int i = 0; i < mProjectModule.getStudy_system().size(); i++) {
            ProjectModule.ProjectModuleInfo mProjectModuleInfo = mProjectModule.getStudy_system().get(i);
            // Every top-level entry with this id contributes its children, and tab order follows
            // the server's next_level order, not vaidMoudleId.
            if (mProjectModuleInfo.getIm_id() == 187) {
                for (int j = 0; j < mProjectModuleInfo.getNext_level().size(); j++) {
                    ProjectModule.ProjectModuleInfo next_moudle = mProjectModuleInfo.getNext_level().get(j);

                    // Arrays.asList over an Integer[] gives a List<Integer>, so contains compares
                    // the boxed im_id by equals.
                    if (Arrays.asList(vaidMoudleId).contains(next_moudle.getIm_id())) {
                        vaidColumnTitle.add(next_moudle.getIm_title());
                        engagedMoudleId.add(next_moudle.getIm_id());
                    }

                }
            }
        }

    }

    private void requestLearningStatistical() {
        // Project type, user id and objectId go into the query string, and the exam record values
        // go as parameters.
        String url = String.format("https://www.school-platform.example/api/college/learn_system/learning_statistics.php?project_type=%s&user_id=%s&subject_id=%s",
                mMyApplication.getCollegeType(), userId, objectId);

        Map<String, String> params = new HashMap<>();
        params.put("bj_user_id", mStudentDetails.getExamDO().getId());
        params.put("bj_subject_id", mStudentDetails.getExamDO().getSubjectId());
        params.put("bj_fzdw_id", mStudentDetails.getExamDO().getFzdwId());
        XUtil.Get(url, params, new MyCallBack<String>(LearningStatisticalActivity.this, mParentLayout, true, true, true, mUnusualView, "学习统计", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error:" or equal to "0" returns without an adapter, so the
                // pager stays empty, although onFinished still shows its layout.
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0")) {
                    return;
                }
                mLearningStatistical = new Gson().fromJson(result, LearningStatistical.class);
                // Built from the fragments and titles prepared during init; each reload that
                // succeeds builds a new adapter over the same fragment instances.
                mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, statisticalTitle, true);
                mViewPager.setAdapter(mPagerAdapter);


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
                // onFinished runs after success, error or cancel, so the pager layout is always
                // shown and the inherited reload view is rebound to this listener each time.
                viewpagerLayout.setVisibility(View.VISIBLE);
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    /**
     * Back closes the screen; reload reruns the whole request.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.learning_statistical_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    requestLearningStatistical();
                    break;
            }
        }
    };
}
