/*
 * Shows a tabbed screen of class categories. On creation it reads a serialized class list and a
 * title from the launching intent and binds its views, then requests category data for the
 * application's college type. When the response is not "0", it parses the response into a Category
 * and builds one ClassFragment per class-list entry. Each fragment gets the whole Category and its
 * page index, and the fragments are attached to a ViewPager linked to a TabLayout. A shared click
 * listener closes the screen on the back button and repeats the request for a view with id reload.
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
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.Category;
import com.ixrorio.xuedao.adult.domain.ClassList;
import com.ixrorio.xuedao.adult.fragment.ClassFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class ClassActivity extends BaseActivity {


    private TextView title;
    private ImageButton backBtn;

    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private List<String> categoryTitle;
    private TabLayout mTabLayout;
    public CommonPagerAdapter mPagerAdapter;
    private String[] mTitles;
    private Category mCategory;

    public int adminUser;
    public List<ClassList> mClassList;

    private ClassFragment mClassFragment;
    private ClassFragment mClassFragment1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        // initClass must run first, because the request reads collegeType, mParentLayout and
        // mUnusualView, and its callback uses mClassList and the lists created there.
        initClass();
        requestClassList();
    }

    private void initClass() {

        Intent intent = getIntent();
        // The launching intent must carry extras with a "class_list" entry, since onSuccess calls
        // size() on this list.
        mClassList = (List<ClassList>) intent.getExtras().getSerializable("class_list");
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();

        // userId is assigned only when user info exists; otherwise it keeps its previous value.
        if (mMyApplication.getUserInfo()!=null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mParentLayout = (RelativeLayout) findViewById(R.id.class_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        title = findViewById(R.id.title);
        title.setText(intent.getStringExtra("title"));
        backBtn = findViewById(R.id.class_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mViewPager = findViewById(R.id.class_viewpager);
        mFragments = new ArrayList<>();
        categoryTitle = new ArrayList<>();
        mTabLayout = findViewById(R.id.class_tabLayout);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.class_back_btn:
                    finish();
                    break;
                // This case falls through to default, which does nothing further.
                case R.id.reload:
                    requestClassList();
                default:

                    break;

            }
        }
    };
    public void requestClassList() {
        // collegeType is substituted into the CATEGORY URL template, and the callback is handed
        // the parent layout, empty-content view and click listener.
        XUtil.Get(String.format(RequestUrl.CATEGORY,collegeType),null,
                new MyCallBack(this,mParentLayout,true,true,true,mUnusualView,"",mOnClickListener){

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A "0" response skips the rebuild, so any pager already set up stays as it was.
                if (!result.equals("0")) {
                    mCategory = new Gson().fromJson(result, Category.class);
                    // For example, one class entry hides the tab strip, while two or more show it.
                    if (mClassList.size() > 1) mTabLayout.setVisibility(View.VISIBLE);
                    else {
                        mTabLayout.setVisibility(View.GONE);
                    }
                    // Both lists are cleared before rebuilding so a reload does not append
                    // duplicate pages or titles.
                    categoryTitle.clear();
                    mFragments.clear();
                    for (int i = 0; i < mClassList.size(); i++) {
                        categoryTitle.add(mClassList.get(i).getClass_type_title());
                        ClassFragment  fragment = new ClassFragment();
                        mFragments.add(fragment);
                        Bundle args = new Bundle();
                        args.putSerializable("category", mCategory);
                        // The page index is the only argument that differs between fragments; the
                        // second entry gets 1.
                        args.putInt("current_page", i);
                        fragment.setArguments(args);
                    }
                    // A limit equal to the page count keeps every page alive, so three fragments
                    // give a limit of three.
                    mViewPager.setOffscreenPageLimit(mFragments.size());
                    mTitles = categoryTitle.toArray(new String[categoryTitle.size()]);
                    // A new adapter is built on each successful response and replaces the previous
                    // one before the tabs are linked to the pager.
                    mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
                    mViewPager.setAdapter(mPagerAdapter);
                    mTabLayout.setupWithViewPager(mViewPager);


                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
}
