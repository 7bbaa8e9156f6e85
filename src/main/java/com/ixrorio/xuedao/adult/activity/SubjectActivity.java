/*
 * Loads a list of subject groups and then a category object, and builds one tabbed page per
 * subject group. onCreate calls initSubject to read intent extras and bind views, then
 * requestSubjectList. A non-empty reply to that request is parsed into mSubjectObject and starts
 * requestCatergory. That second callback depends on mSubjectObject, using its size and titles to
 * create one SubjectJuniorColFragment per entry, each given the same Category and its own index.
 * The inherited empty/error view mUnusualView is hidden when either request starts, and shown with
 * a message on an empty reply or a failure.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.Category;
import com.ixrorio.xuedao.adult.domain.SubjectObject;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.fragment.SubjectJuniorColFragment;
import com.ixrorio.xuedao.adult.fragment.SubjectUndergraduateFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity{

    private ImageButton backBtn;
    private SubjectUndergraduateFragment mLiveRecordedFragment;
    private SubjectJuniorColFragment mLiveSubjectFragment;
    private List<Fragment> mFragments;
    private List<String> categoryTitle;
    private String [] mTitles;
    public CommonPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    public int certificateType;
    public UserInfo mUserInfo;
    private List<SubjectObject> mSubjectObject;
    private Category mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        initSubject();
        requestSubjectList(true);

    }

    private void initSubject() {
        Intent intent   = getIntent();
        // When the extra is absent, certificateType defaults to 17; it is kept in a public field.
        certificateType = intent.getIntExtra("certificate_type", 17);
        Bundle bundle   = intent.getExtras();
        // user_info is only read when the intent carries extras; otherwise mUserInfo stays null.
        if (bundle != null) {
            mUserInfo   = (UserInfo) bundle.getSerializable("user_info");
        }
        mMyApplication  = (MyApplication) getApplication();
        // The inherited collegeType feeds both the project_type parameter of the subject request
        // and the category URL.
        collegeType     = mMyApplication.getCollegeType();
        mParentLayout   = (RelativeLayout) findViewById(R.id.subject_parent_layout);
        mUnusualView    = findViewById(R.id.content_empty);
        // The message text view is looked up inside the empty view, so mUnusualView must be found
        // first.
        mUnusualTv      = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mViewPager      = (ViewPager) findViewById(R.id.subject_viewpager);
        mFragments      = new ArrayList<>();
        categoryTitle   = new ArrayList<>();
        mTabLayout      = (TabLayout) findViewById(R.id.subject_tabLayout);
        backBtn         = (ImageButton) findViewById(R.id.subject_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }


    /**
     * 课程列表请求
     *
     */
    public void requestSubjectList(final boolean extra) {
        // Sends a GET with the inherited userId and collegeType; the last three query parameters
        // are always empty strings. extra goes to MyCallBack and is captured for the retry, so a
        // retry is made the same way as the first call.
        XUtil.Get(String.format("https://api.example/api/business_school/subject_list2.php?user_id=%s&project_type=%s&search_class_level=%s&search_class_id=%s&search_question_num_gt=%s", userId,collegeType,"","","")
                , null, new MyCallBack(this, mParentLayout, extra) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any empty or error message left from an earlier attempt before the new
                // reply arrives.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The "error:" substring is checked first. A reply of exactly "0" means no content
                // and gets a message that is not clickable.
                if (result.contains("error:")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("加载失败，点击重试");
                } else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                } else {
                    // Any other reply is parsed as a JSON array. The tab strip is shown only when
                    // there are two or more entries; for example, a single entry hides it.
                    mSubjectObject = new Gson().fromJson(result, new TypeToken<List<SubjectObject>>() {}.getType());
                    if (mSubjectObject.size() <= 1){
                        mTabLayout.setVisibility(View.GONE);
                    }else {
                        mTabLayout.setVisibility(View.VISIBLE);
                    }
                    // The category request starts only after mSubjectObject is set, because its
                    // success callback loops over that list.
                    requestCatergory();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // A retry listener is installed only on failure and calls this method again with
                // the same extra.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSubjectList(extra);
                    }
                });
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

    /**
     * 分类的列表
     */
    public void requestCatergory() {
        String url  = String.format(RequestUrl.CATEGORY, collegeType);
        // Always passes true as the third MyCallBack argument, whatever extra the subject request
        // used.
        XUtil.Get(url, null, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Unlike the subject reply, this reply is not checked for "error:"; only "0" is
                // treated as empty.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                } else {
                    // A single Category is parsed and shared by every page.
                    mCategory            = new Gson().fromJson(result, Category.class);
                    // Creates one page per subject entry. For example, three entries give three
                    // titles and three fragments, with current_page set to 0, 1 and 2 and the same
                    // category in each bundle.
                    for (int i = 0;i<mSubjectObject.size();i++){
                        categoryTitle.add(mSubjectObject.get(i).getClass_type_title());
                        SubjectJuniorColFragment scheduleJuniorColFragment = new SubjectJuniorColFragment();
                        mFragments.add(scheduleJuniorColFragment);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", mCategory);
                        bundle.putInt("current_page", i);
                        scheduleJuniorColFragment.setArguments(bundle);
                    }
                    // Sets the offscreen limit to the page count, so every page is kept alive once
                    // created.
                    mViewPager.setOffscreenPageLimit(mFragments.size());
                    // Titles are built in the same order as the fragments, so tab i labels page i.
                    mTitles               = categoryTitle.toArray(new String[categoryTitle.size()]);
                    mPagerAdapter         = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                    mViewPager.setAdapter(mPagerAdapter);
                    // Called after setAdapter, so the tabs take their labels from the adapter's
                    // page titles.
                    mTabLayout.setupWithViewPager(mViewPager);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reruns only the category request and reuses the subject list
                        // that is already loaded.
                        requestCatergory();
                    }
                });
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back button is the only view registered with this listener.
            if (view.getId() == R.id.subject_back_btn) {
                finish();
            }
        }
    };

}
