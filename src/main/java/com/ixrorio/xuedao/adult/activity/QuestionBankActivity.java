/*
 * Shows a question bank as swipeable tabs, one page per subject. onCreate reads the intent extras
 * and binds views, then fetches the subject list. When that succeeds it fetches the category, and
 * only after both arrive does it build the pages and attach them to the ViewPager and TabLayout.
 * mSubjectObject is the state the two callbacks share, so the category request must always follow
 * a successful subject request. One click listener handles both the back button and reload, and
 * reload reruns the whole chain.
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
import com.ixrorio.xuedao.adult.fragment.QuestionBankJuniorColFragment;
import com.ixrorio.xuedao.adult.fragment.QuestionBankUndergraduateFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuestionBankActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab 标题
     */
    private String[] mTitles;

    private ImageButton backBtn;
    /**
     * category
     * */
    private Category mCategory;

    /**
     * subject2数据
     * */
    private List<SubjectObject> mSubjectObject;

    private QuestionBankUndergraduateFragment mUndergraduateFragment;

    private QuestionBankJuniorColFragment mJuniorColFragment;

    /**
     * Fragment 集合
     */
    private List<Fragment> mFragments;

    public CommonPagerAdapter mPagerAdapter;

    private List<String> categoryTitle;

    /**
     * Read from the "user_info" serializable extra; it stays null when the intent has no extras
     * bundle.
     */
    public UserInfo mUserInfo;

    /**
     * 证书类型，默认 17
     * */
    public int certificateType;

    /**
     * 是否是管理员模拟用户，默认 0
     * */
    public int adminUser;

    /**
     * 是否来自网络营销信息
     * */
    public boolean marketingChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initQuestionBank must run before requestSubjectList, because the request URL and its
        // callbacks use userId, collegeType, mParentLayout and mUnusualView, which are set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);

        initQuestionBank();
        requestSubjectList(true);
    }

    private void initQuestionBank() {
        Intent intent = getIntent();
        certificateType = intent.getIntExtra("certificate_type", 17);
        adminUser = intent.getIntExtra("admin_user",0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
        }

        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        // If no user is logged in, userId keeps whatever value it already had.
        if (mMyApplication.getUserInfo() != null){
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        mParentLayout = (RelativeLayout)findViewById(R.id.question_bank_parent_layout);
        // The empty-content view and mOnClickListener are later handed to every MyCallBack, so the
        // same listener also receives clicks on R.id.reload.
        mUnusualView = findViewById(R.id.content_empty);

        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mViewPager = (ViewPager) findViewById(R.id.question_bank_viewpager);
        // Both lists are created once and reused; the category callback clears them before each
        // rebuild.
        mFragments = new ArrayList<>();
        categoryTitle = new ArrayList<>();
        mTabLayout = (TabLayout) findViewById(R.id.question_bank_tabLayout);

        backBtn = (ImageButton) findViewById(R.id.question_bank_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Fetches the subject list for the current user and college type. refresh is forwarded to
     * MyCallBack as its third argument. The last three query filters are formatted as empty
     * strings, so they go out blank.
     */
    public void requestSubjectList(boolean refresh){
        String params = String.format("https://www.question-bank.example/api/business_school/subject_list2.php?user_id=%s&project_type=%s&search_class_level=%s&search_class_id=%s&search_question_num_gt=%s",
                userId,collegeType,"","","");

        XUtil.Get(params, null,
                new MyCallBack(this, mParentLayout,
                        refresh, true, true,
                        mUnusualView, "题库", mOnClickListener){
                    // These overrides only delegate to MyCallBack; the work is done in onSuccess.
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result){
                        super.onSuccess(result);
                        // A body of exactly "0" ends handling here, so tab visibility is not
                        // changed and no category request follows.
                        if (result.equals("0")){
                            return;
                        }

                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds a List of
                        // SubjectObject from the JSON array.
                        Type type = new TypeToken<List<SubjectObject>>(){}.getType();
                        mSubjectObject = gson.fromJson(result, type);

                        // 小于两个的时候，只显示一科，不显示科目tab栏
                        if (mSubjectObject.size() <= 1){
                            mTabLayout.setVisibility(View.GONE);
                        }else{
                            mTabLayout.setVisibility(View.VISIBLE);
                        }

                        // Chained here instead of being run in parallel, because the category
                        // callback loops over mSubjectObject and needs it already set.
                        requestCatergory();
                    }

                    @Override
                    public void onError(Throwable ex,boolean isOnCallback){
                        super.onError(ex, isOnCallback);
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

    public void requestCatergory(){
        // RequestUrl.CATEGORY is filled with collegeType; unlike the subject request, refresh is
        // fixed to true here.
        String params = String.format(RequestUrl.CATEGORY, collegeType);

        XUtil.Get(params, null,
                new MyCallBack(this, mParentLayout,
                        true, true, true,
                        mUnusualView, "题库", mOnClickListener){
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result){
                        super.onSuccess(result);
                        if (result.equals("0")){
                            return;
                        }

                        Gson gson = new Gson();
                        // A single Category object is parsed and passed to every page.
                        mCategory = gson.fromJson(result, Category.class);

                        // Clearing both lists first means a reload rebuilds the tabs rather than
                        // appending duplicates to them.
                        categoryTitle.clear();
                        mFragments.clear();

                        // Builds one page per subject, all of type QuestionBankJuniorColFragment.
                        // For example, three subjects give titles and fragments at indices 0, 1
                        // and 2 in the same order.
                        for (int i = 0; i < mSubjectObject.size(); i ++){
                            categoryTitle.add(mSubjectObject.get(i).getClass_type_title());

                            QuestionBankJuniorColFragment fragment = new QuestionBankJuniorColFragment();

                            mFragments.add(fragment);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("category", mCategory);
                            // current_page is the subject's index, which matches its tab position,
                            // so each fragment can tell which subject it shows.
                            bundle.putInt("current_page", i);

                            fragment.setArguments(bundle);

                        }

                        //一次性加载所有fragment
                        mViewPager.setOffscreenPageLimit(mFragments.size());
                        // Title order matches mFragments, so the adapter pairs each tab with its
                        // page.
                        mTitles = categoryTitle.toArray(new String[categoryTitle.size()]);
                        // A new adapter is built on each success, replacing the previous one.
                        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                        mViewPager.setAdapter(mPagerAdapter);
                        // The tabs take their labels from the adapter's page titles, so this call
                        // must come after setAdapter.
                        mTabLayout.setupWithViewPager(mViewPager);
                    }

                    @Override
                    public void onError(Throwable ex,boolean isOnCallback){
                        super.onError(ex, isOnCallback);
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

    /**
     * Dispatches on view id; any other id is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.question_bank_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    // Retry restarts from the subject list, which in turn triggers the category
                    // request again.
                    requestSubjectList(true);
                    break;

            }
        }
    };


}
