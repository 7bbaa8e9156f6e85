/*
 * Shows a detail screen for either a whole class or a single subject, with a collapsing header and
 * a tab pager whose tabs depend on the project's enabled modules. onCreate reads the launch extras
 * and preferences, sets up the header and an intro-only tab list, then fetches class or subject
 * details over HTTP according to learnType. On a successful reply dealMoudule appends one tab and
 * its fragment per recognised module, and only then are the pager adapter and the scroll delegate
 * installed. A broadcast receiver registered during setup refreshes the tab fragments after data
 * or login changes and hides the pay bar after payment; onDestroy unregisters it.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ClassList;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.domain.SubjectTeacher;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.fragment.BaseForScrollableFragment;
import com.ixrorio.xuedao.adult.fragment.ClassCourseDataFragment;
import com.ixrorio.xuedao.adult.fragment.ClassCourseFragment;
import com.ixrorio.xuedao.adult.fragment.ClassCourseInfoFragment;
import com.ixrorio.xuedao.adult.fragment.ClassCourseLiveFragment;
import com.ixrorio.xuedao.adult.fragment.ClassCourseQuestionFragment;
import com.ixrorio.xuedao.adult.fragment.ClassCourseTextbookFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.ScrollableHelp;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Uses fields that are not declared here (mMyApplication, collegeType, userId, mParentLayout,
 * mUnusualView, mUnusualTv), so they come from BaseHeaderActivity; initClassDetails fills them.
 */
public class ClassDetailsActivity extends BaseHeaderActivity {

    /**
     * Parsed reply of the class-detail request; only the learnType 1 path fills it, and it stays
     * null until that request succeeds.
     */
    public ClassListInfo mClassListInfo;
    /**
     * Parsed reply of the subject-detail request; only the path taken when learnType is not 1
     * fills it.
     */
    public SubjectList.SubjectListInfo mSubjectListInfo;

    private float pivotY;
    private CommonPagerAdapter mPagerAdapter;

    /**
     * Pager pages, kept index-aligned with mTitlesList: index 0 is the intro fragment, and
     * dealMoudule appends later entries in module order.
     */
    private List<Fragment> mFragments;
    /**
     * Array copy of mTitlesList made at the end of dealMoudule and handed to CommonPagerAdapter;
     * it is null until the first successful fetch.
     */
    private String[] mTitles;
    private List<String> mTitlesList;
    /**
     * courseNum and liveNum come from the fetch reply; price comes from the launch intent and is
     * shown in the pay bar.
     */
    public String courseNum,liveNum,price;
    public int docmentNum;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * All six fragments are created in initClassDetails before any fetch, so the receiver can call
     * updateData on them even when their tab was never added.
     */
    private ClassCourseFragment mClassCourseFragment;
    private ClassCourseLiveFragment mClassCourseLiveFragment;
    private ClassCourseQuestionFragment mClassCourseQuestionFragment;
    public ClassCourseDataFragment mClassCourseDataFragment;
    private ClassCourseTextbookFragment mClassCourseTextbookFragment;
    public ClassCourseInfoFragment mClassCourseInfoFragment;

    public List<ClassList> mClassRecommend;
    public List<ClassListInfo.ClassSubject> mClassSubject;
    public List<SubjectTeacher> mClassTeacher;
    public int period;
    public String classId;

    /**
     * 1 selects the class path (class request, class_detail modules) and 2 the subject path; any
     * other value still fetches subject details, but dealMoudule then adds no module tabs.
     */
    public int learnType;
    public String classImageStr;
    public String classTitleStr;
    public String majorIntroStr;
    public String majorCode;
    /**
     * isPay starts from the intent and is replaced by the subject reply's power value. isFree
     * starts from the intent, is replaced by cost_type from either reply, and is set to 1 by a
     * pay_succeed broadcast.
     */
    public int isPay;
    public int isFree;
    private ScrollableLayout mScrollableLayout;

    /**
     * Finds the fragment shown in the pager so the scrollable layout can ask it whether it can
     * scroll; each success callback assigns it.
     */
    private ScrollableHelp.CurrentFragment currentFragment;
    public String subjectId;

    private LinearLayout viewpagerLayout;
    private RelativeLayout scaleLayout;
    private ImageButton backBtn;
    private ImageView classImage;
    private TextView classTitle;
    private TextView topTitle;
    private TextView learningNum;
    private LinearLayout payLayout;
    private TextView subjectBuy;
    private TextView subjectPrice;
    private RelativeLayout titleBar;
    private View tabDivider;
    private View statusBar;
    private int[] classType;
    private int position;
    /**
     * Set after the first scroll callback so the 72dp cut to the layout's max scroll is applied
     * once.
     */
    private boolean isGetHeight;
    private List<String> mouduleList;
    /**
     * Module ids that dealMoudule accepts. Each id pairs with exactly one fragment (45/14 course,
     * 46/15 live, 47/16 question, 51/20 data, 52/21 textbook), which keeps titles and fragments
     * the same length.
     */
    private Integer[] vaidMoudleId;
    private boolean isInfoMoudule = false;
    private boolean isLiveMoudule = false;
    private boolean isCourseMoudule = false;
    private boolean isQuestionMoudule = false;
    public boolean isChapterPracticeMoudule = false;
    public boolean isHandBookMoudule = false;
    public boolean isMockExaminationMoudule = false;
    private boolean isCoursewareMoudule = false;
    private boolean isHomeworkMoudule = false;
    private boolean isDocumentDownloadMoudule = false;
    private boolean isPayMoudule = false;

    /**
     * Student type read as a long from the permission preferences and narrowed to int; a
     * date_update broadcast replaces it with the application's value.
     */
    private int mukeType;
    public int adminUser;

    private SharedPreferences mPermissionShared;
    private ProjectModule mProjectModule;
    /**
     * Registered in initClassDetails and unregistered in onDestroy.
     */
    private UpdateReceiver mReceiver;

    public UserInfo mUserInfo;
    private StudentDetails mStudentDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_details);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        // Must run first: it reads learnType, classId and subjectId from the intent and finds the
        // views that the fetch callbacks use.
        initClassDetails();
        // Only learnType 1 fetches the class; every other value, not just 2, sends the subject
        // request.
        if(learnType == 1){
            getClassDetails();
        }else {
            getSubjectDetails();
        }
    }

    /**
     * Writes nothing into outState and skips the superclass call, so no view or fragment state
     * goes into the bundle when the activity is stopped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Copies the launch intent, cached application data and permission preferences into fields,
     * binds the views, and seeds the pager with the intro tab only; the other tabs wait for
     * dealMoudule.
     */
    private void initClassDetails() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Serializable extras are read only when the intent carries a bundle; otherwise mUserInfo,
        // mStudentDetails and mClassRecommend stay null.
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
            mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
            mClassRecommend = (List<ClassList>) bundle.getSerializable("class_list");
        }
        mMyApplication = (MyApplication) this.getApplication();
        collegeType = mMyApplication.getCollegeType();
        // With no logged-in user, userId keeps whatever value it already had and is formatted into
        // the request URL as such.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mPermissionShared = getSharedPreferences("permission", Context.MODE_PRIVATE);
        // student_type is stored as a long, so it is read with getLong and narrowed; a missing key
        // gives 0.
        mukeType = (int) mPermissionShared.getLong("student_type", 0);
        adminUser = mPermissionShared.getInt("admin_user", 0);

        period = intent.getIntExtra("period", 0);
        // String.valueOf on the raw extra accepts any stored type; a missing class_id becomes the
        // text "null".
        classId = String.valueOf(intent.getExtras().get("class_id"));
        subjectId = intent.getStringExtra("subject_id");
        classType = intent.getIntArrayExtra("class_icon");
        position = intent.getIntExtra("position", 0);
        classTitleStr = intent.getStringExtra("class_title");
        classImageStr = intent.getStringExtra("class_image");
        price = intent.getStringExtra("class_price");
        majorIntroStr = intent.getStringExtra("class_intro");
        isPay = intent.getIntExtra("is_pay",0);
        isFree = intent.getIntExtra("is_free",0);
        majorCode = intent.getStringExtra("major_code");

        classTitle = (TextView) findViewById(R.id.class_title);
        learningNum = (TextView) findViewById(R.id.learning_num);
          // Read here, before the header title is chosen at the end of this method and before
          // onCreate picks the request.
          learnType = intent.getIntExtra("learn_type", 0);
        classTitle.setText(classTitleStr);
        // A missing learning_num gives 0, shown as "0人在学习".
        learningNum.setText(intent.getIntExtra("learning_num", 0)+"人在学习");

        mViewPager = (ViewPager) findViewById(R.id.class_details_viewpager);

        // Only the intro fragment is added now; dealMoudule appends the module tabs after the
        // reply arrives.
        mFragments = new ArrayList<>();

        mClassCourseInfoFragment = new ClassCourseInfoFragment();
        mClassCourseFragment = new ClassCourseFragment();
        mClassCourseLiveFragment = new ClassCourseLiveFragment();
        mClassCourseQuestionFragment = new ClassCourseQuestionFragment();
        mClassCourseTextbookFragment = new ClassCourseTextbookFragment();
        mClassCourseDataFragment = new ClassCourseDataFragment();

        mFragments.add(mClassCourseInfoFragment);

        mTitlesList = new ArrayList<>();
        // This first title pairs with mClassCourseInfoFragment at index 0.
        mTitlesList.add("简介");

        // module ids that map to a tab in this screen
        vaidMoudleId = new Integer[]{45, 46, 47,51,52,14, 15, 16, 20, 21};

        mViewPager.setCurrentItem(0);
        mTabLayout = (TabLayout) findViewById(R.id.class_details_tabLayout);
        // Linked before any adapter exists; the tabs fill in when a success callback sets the
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        // These views are passed to MyCallBack in both requests, together with the shared click
        // listener.
        mParentLayout = (RelativeLayout) findViewById(R.id.class_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.class_details_scrollable_layout);
        topTitle = (TextView) findViewById(R.id.class_details_title);
        titleBar = (RelativeLayout) findViewById(R.id.class_details_title_bar);
        statusBar = findViewById(R.id.status_bar_view);

        // Registered here so broadcasts are handled for the whole life of the activity, until
        // onDestroy unregisters it.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
        backBtn = (ImageButton) findViewById(R.id.class_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        viewpagerLayout = (LinearLayout)findViewById(R.id.class_details_viewpager_layout);
        tabDivider = findViewById(R.id.tab_divider);
        viewpagerLayout.setVisibility(View.VISIBLE);

        // Drives the title bar colour and the one-time max scroll cut.
        mScrollableLayout.addOnScrollChangedListener(mOnScrollChangedListener);
        subjectBuy = (TextView) findViewById(R.id.subject_buy);
        subjectBuy.setOnClickListener(mOnClickListener);
        subjectPrice = (TextView) findViewById(R.id.subject_price);
        // A null class_price extra shows as "¥null".
        subjectPrice.setText("¥" + price);
        payLayout = (LinearLayout) findViewById(R.id.pay_layout);
        // Header title reads major details for learnType 1 and subject details otherwise.
        if(learnType == 1) {
            topTitle.setText("专业详情");
        }else {
            topTitle.setText("科目详情");
        }
    }

    /**
     * Requests class details with userId, collegeType and classId. On success it builds the module
     * tabs and then the pager adapter, in that order, because the adapter needs mTitles from
     * dealMoudule.
     */
    private void getClassDetails() {
        XUtil.Get(String.format(
                "https://www.learning-portal.example/api/business_school/class_detail.php?user_id=%s&project_type=%s&class_id=%s",
                userId, collegeType, classId),
                null, new MyCallBack(this, mParentLayout, true, true,true, mUnusualView,"学习", mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();

                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        // A body of exactly "0" is left unparsed, so no tabs are added and the
                        // pager gets no adapter.
                        if (result.equals("0")) {
                            return;
                        }
                        Gson gson = new Gson();
                        mClassListInfo = gson.fromJson(result, ClassListInfo.class);
                        // Must run before the adapter is built, because it appends the module tabs
                        // and creates mTitles.
                        dealMoudule();

                        viewpagerLayout.setVisibility(View.VISIBLE);
                        tabDivider.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabLayout.setVisibility(View.VISIBLE);

                        courseNum = mClassListInfo.getClass_course_num();
                        liveNum = mClassListInfo.getClass_course_hour();
                        isFree = mClassListInfo.getCost_type();
                        mClassTeacher = mClassListInfo.getLecturer();
                        // Fragments and titles share indexes; for example, modules 14 and 20 give
                        // titles [intro, t14, t20] and pages [info, course, data].
                        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);

                        mViewPager.setAdapter(mPagerAdapter);
                        currentFragment = new ScrollableHelp.CurrentFragmentImpl(mViewPager, getSupportFragmentManager());

                        // The scrollable header asks the visible tab's fragment whether its
                        // content can still scroll in the given direction; with no current
                        // fragment it answers false.
                        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                            @Override
                            public boolean canScrollVertically(int direction) {
                                BaseForScrollableFragment baseForScrollableFragment = currentFragment.currentFragment();
                                return baseForScrollableFragment != null && baseForScrollableFragment.canScrollVertically(direction);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }


    /**
     * Follows the same flow as getClassDetails, but is keyed by subjectId and parses
     * SubjectList.SubjectListInfo.
     */
    private void getSubjectDetails() {
        XUtil.Get(String.format(
                "https://www.learning-portal.example/api/business_school/subject_detail.php?user_id=%s&project_type=%s&subject_id=%s",
                userId, collegeType, subjectId),
                null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "学习", mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();

                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        if (result.equals("0")) {
                            return;
                        }
                        Gson gson = new Gson();
                        mSubjectListInfo = gson.fromJson(result, SubjectList.SubjectListInfo.class);

                        dealMoudule();

                        viewpagerLayout.setVisibility(View.VISIBLE);
                        tabDivider.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mTabLayout.setVisibility(View.VISIBLE);

                        courseNum = mSubjectListInfo.getCourse_num();
                        // The live count in this reply is numeric, so it is turned into text to
                        // match the class path.
                        liveNum = "" + mSubjectListInfo.getLive_num();
                        isFree = mSubjectListInfo.getCost_type();
                        mClassTeacher = mSubjectListInfo.getTeacher();
                        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);

                        mViewPager.setAdapter(mPagerAdapter);
                        currentFragment = new ScrollableHelp.CurrentFragmentImpl(mViewPager, getSupportFragmentManager());

                        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                            @Override
                            public boolean canScrollVertically(int direction) {
                                BaseForScrollableFragment baseForScrollableFragment = currentFragment.currentFragment();
                                return baseForScrollableFragment != null && baseForScrollableFragment.canScrollVertically(direction);
                            }
                        });
                        // The subject reply also sets payment state: isPay takes the power field
                        // and replaces the intent value.
                        isPay = mSubjectListInfo.getPower();
                        isFree = mSubjectListInfo.getCost_type();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });

    }

    /**
     * Appends one title and one fragment for each module in the project's detail list whose id is
     * in vaidMoudleId, in the order the application's ProjectModule lists them.
     */
    private void dealMoudule() {

        // The module lists come from the application, not from the reply, so the tab set does not
        // depend on the fetched class or subject.
        mProjectModule = mMyApplication.getProjectModule();


        if (learnType == 1) {
            for (int i = 0; i < mProjectModule.getClass_detail().size(); i++) {

                ProjectModule.ProjectModuleInfo projectModuleInfo = mProjectModule.getClass_detail().get(i);

                // Ids outside the list are skipped entirely, without a title, so titles and
                // fragments stay paired.
                if (Arrays.asList(vaidMoudleId).contains(projectModuleInfo.getIm_id())) {
                    // The "教材/" text is removed from titles; for example, "教材/X" becomes "X".
                    mTitlesList.add(projectModuleInfo.getIm_title().replace("教材/",""));
                    if (projectModuleInfo.getIm_id() == 45 || projectModuleInfo.getIm_id() == 14) {
                        mFragments.add(mClassCourseFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 46 || projectModuleInfo.getIm_id() == 15) {
                        mFragments.add(mClassCourseLiveFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 47 || projectModuleInfo.getIm_id() == 16) {
                        mFragments.add(mClassCourseQuestionFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 51 || projectModuleInfo.getIm_id() == 20) {
                        mFragments.add(mClassCourseDataFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 52 || projectModuleInfo.getIm_id() == 21) {
                        mFragments.add(mClassCourseTextbookFragment);
                    }
                    projectModuleInfo.getIm_id();
                }
            }
        }
        // Subject path: applies the same mapping over the subject_detail list.
        if (learnType == 2) {
            for (int i = 0; i < mProjectModule.getSubject_detail().size(); i++) {

                ProjectModule.ProjectModuleInfo projectModuleInfo = mProjectModule.getSubject_detail().get(i);

                if (Arrays.asList(vaidMoudleId).contains(projectModuleInfo.getIm_id())) {
                    mTitlesList.add(projectModuleInfo.getIm_title().replace("教材/",""));
                    if (projectModuleInfo.getIm_id() == 45 || projectModuleInfo.getIm_id() == 14) {
                        mFragments.add(mClassCourseFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 46 || projectModuleInfo.getIm_id() == 15) {
                        mFragments.add(mClassCourseLiveFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 47 || projectModuleInfo.getIm_id() == 16) {
                        mFragments.add(mClassCourseQuestionFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 51 || projectModuleInfo.getIm_id() == 20) {
                        mFragments.add(mClassCourseDataFragment);
                    }
                    if (projectModuleInfo.getIm_id() == 52 || projectModuleInfo.getIm_id() == 21) {
                        mFragments.add(mClassCourseTextbookFragment);
                    }
                    projectModuleInfo.getIm_id();
                }
            }
        }


        // Snapshots the list into the array the adapter takes.
        mTitles = mTitlesList.toArray(new String[mTitlesList.size()]);
        // The off-screen limit equals the tab count, so each tab's fragment stays attached once
        // created; for example, 4 tabs keep up to 4 pages on each side, which covers them all.
        mViewPager.setOffscreenPageLimit(mTitles.length);

    }

    /**
     * Listens for four actions and applies each one to this activity's fields and fragments.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("date_update");
            filter.addAction("logout");
            filter.addAction("update_download_state");
            filter.addAction("pay_succeed");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // All handling sits in one try block, so any exception, such as a null action or a
            // nested fragment not yet created, is printed and the rest of this broadcast's
            // handling is skipped.
            try {
                if (intent.getAction().equals("date_update")) {
                    if (mMyApplication.getUserInfo() != null) {
                        userId = mMyApplication.getUserInfo().getUser_id();
                    }
                    // Type 1 hides the pay bar; other types leave it as it is.
                    mukeType = mMyApplication.getStudentType();
                    if (mukeType == 1) {
                        payLayout.setVisibility(View.GONE);
                    }

                    // Every tab fragment reloads, including the three child pages inside the
                    // question fragment.
                    mClassCourseLiveFragment.updateData();
                    mClassCourseFragment.updateData();
                    mClassCourseQuestionFragment.mHandBookFragment.updateData();
                    mClassCourseQuestionFragment.mMockExaminationFragment.updateData();
                    mClassCourseQuestionFragment.mChapterPracticeFragment.updateData();
                    mClassCourseTextbookFragment.updateData();
                    mClassCourseDataFragment.updateData();
                }
                if (intent.getAction().equals("pay_succeed")) {

                    // Marks the item free, hides the pay bar, and then opens the learning centre
                    // for this subject.
                    isFree = 1;
                    payLayout.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("student_details", mStudentDetails);
                    // The received broadcast intent is reused as the launch intent: it keeps its
                    // action, gains these extras, and setClass redirects it to
                    // MyLearningCenterActivity.
                    intent.putExtra("object_title", classTitleStr);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("object_image",classImageStr);
                    // object_id repeats subjectId, and object_type is fixed at 2.
                    intent.putExtra("object_id", subjectId);
                    intent.putExtra("object_type",2);
                    bundle.putSerializable("user_info", mUserInfo);
                    intent.putExtras(bundle);
                    intent.setClass(ClassDetailsActivity.this, MyLearningCenterActivity.class);
                    startActivity(intent);
                }
                if (intent.getAction().equals("update_download_state")) {
                    // Only redraws the data tab's list.
                    mClassCourseDataFragment.mClassCourseDataAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {
            // Fraction of the header scrolled; for example, y 300 of maxY 600 gives 0.5 and leaves
            // the bars unchanged, because only exactly 0 and exactly 1 change them.
            float percent = (float) y / maxY;
            if (!isGetHeight) {
                // On the first scroll event the max scroll is cut by 72dp, converted to pixels,
                // and isGetHeight stops it repeating.
                mScrollableLayout.setMaxScrollY(mScrollableLayout.getMaxScrollY() - DensityUtil.dip2px(ClassDetailsActivity.this, 72));
                isGetHeight = true;
            }
            if (percent == 0) {
                //列表未滑动
                titleBar.setBackgroundColor(0x00ffffff);
                // 0x00ffffff has alpha 0, so the status bar view, like the title bar, turns fully
                // transparent.
                statusBar.setBackgroundColor(0x00ffffff);

                topTitle.setVisibility(View.GONE);
            } else if (percent == 1) {
                titleBar.setBackgroundColor(getResources().getColor(R.color.common_green));
                topTitle.setVisibility(View.VISIBLE);
                statusBar.setBackgroundColor(getResources().getColor(R.color.common_green));
            }
        }
    };

    /**
     * Shared by the back button, the buy button and the reload view handed to MyCallBack.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.class_details_back_btn) {
                finish();
            } else if (id == R.id.reload) {
                if(learnType == 1) {
                    getClassDetails();
                }else {
                    getSubjectDetails();
                }
            }
            // A separate if, outside the else chain: it opens login when the application holds no
            // user and the online application screen otherwise.
            if (id == R.id.subject_buy) {
                Intent enrollIntent = new Intent();
                if(mMyApplication.getUserInfo()==null){
                    enrollIntent.setClass(ClassDetailsActivity.this, LoginActivity.class);
                    startActivity(enrollIntent);

                }else {

                    enrollIntent.setClass(ClassDetailsActivity.this, ApplyOnlineActivity.class);
                    startActivity(enrollIntent);
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The try catches the exception unregisterReceiver throws when the receiver is not
            // registered.
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
