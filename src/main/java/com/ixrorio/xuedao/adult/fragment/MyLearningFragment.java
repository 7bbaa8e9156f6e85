/*
 * Drives the "my learning" screen inside MainActivity. It reads the student's saved profile from
 * the user_base_data preferences, then shows a login prompt, a switch-college prompt or the module
 * grids, and sends tile taps to the matching activities. dealMoudule sorts the project modules
 * held by the application object into three tile sections; for each section it fills a title list,
 * a background list and an id list in the same order, and installMoudule binds them to three
 * two-column grids. Each section's click listener looks the tapped position up in its own id list,
 * so a section's three lists must stay equal in length and order. The host activity calls
 * requestData or updateData to refresh, and showNews or hideNews for the notice strip.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.CollegeChooseActivity;
import com.ixrorio.xuedao.adult.activity.DegreeApplyActivity;
import com.ixrorio.xuedao.adult.activity.GraduateApplyActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyExamCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyOrderActivity;
import com.ixrorio.xuedao.adult.activity.MyThesisCenterActivity;
import com.ixrorio.xuedao.adult.activity.NoticeDetailsActivity;
import com.ixrorio.xuedao.adult.activity.NoticeListActivity;
import com.ixrorio.xuedao.adult.activity.OnlineExamV2Activity;
import com.ixrorio.xuedao.adult.activity.SelfStudyExamActivity;
import com.ixrorio.xuedao.adult.activity.ThesisWritingActivity;
import com.ixrorio.xuedao.adult.adapter.ChooseMajorAdapter;
import com.ixrorio.xuedao.adult.adapter.LearnRecyclerAdapter;
import com.ixrorio.xuedao.adult.adapter.MyLearningAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyLearningList;
import com.ixrorio.xuedao.adult.domain.MyMajor;
import com.ixrorio.xuedao.adult.domain.NoticeList;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentResult;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.utils.StringUtils;
import com.ixrorio.xuedao.adult.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 我的学习页面
 */

public class MyLearningFragment extends BaseFragment {

    /**
     * Maps each module id that can appear as a tile to its drawable; filled once in initMyLearning
     * and read by dealMoudule.
     */
    private HashMap<Integer, Integer> columnBg;
    /**
     * Tile backgrounds per section, kept index-aligned with the matching title list and
     * engagedMoudleId list.
     */
    private List<Integer> vaidColumnBg;
    private List<Integer> vaidColumnBg2;
    private List<Integer> vaidColumnBg3;

    /**
     * Tile titles per section; the first list feeds mLearnRecycler, the second mThesisRecycler and
     * the third mApplyRecycler.
     */
    private List<String> vaidColumnTitle;
    private List<String> vaidColumnTitle2;
    private List<String> vaidColumnTitle3;

    private List<String> eventTitle;
    private List<Integer> eventIcon;
    private List<Integer> eventBg;

    /**
     * Module ids accepted into the first, second and third sections; dealMoudule keeps a server
     * module as a tile only if its id is in one of these arrays.
     */
    private Integer[] vaidMoudleId;
    private Integer[] vaidMoudleId2;
    private Integer[] vaidMoudleId3;

    /**
     * Ids of the tiles now shown in each section, in display order; the recycler listeners index
     * these by adapter position.
     */
    private List<Integer> engagedMoudleId;
    private List<Integer> engagedMoudleId2;
    private List<Integer> engagedMoudleId3;

    private NoticeList.NoticeListInfo mNoticeListInfo;// 学校通知

    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private MyLearningList mMyLearningList;// 我的学习信息
    private MyLearningAdapter mMyLearningAdapter;

    /**
     * Built anew on each major_switch tap and dismissed by the close button or by picking a major.
     */
    private MaterialDialog mSwitcMaterialDialog;

    private ListView majorLv;// 切换专业

    private ChooseMajorAdapter mMajorAdapter;// 专业适配器

    public UserInfo mUserInfo;// 用户基本信息
    public StudentDetails mStudentDetails;// 学生详细信息
    private List<StudentDetails.StudentDetailsInfo> mStudentDetailsInfo;
    private StudentResult mStudentResult;
    private List<StudentResult.StudentResultInfo> mStudentResultInfo;

    private String student_id_card;// 身份证号码
    private String user_major_code;// 专业码
    private long studentCollege;// 报名院校
    /**
     * student_college and student_type are stored as longs in preferences; gettDetailsInfo narrows
     * the type to int on load.
     */
    private int mukeType;// 报名类型

    private String majorStr;// 专业名称

    private ProjectModule mProjectModule;// 学习模块

    private LinearLayout learningTipLayout;
    private TextView applyTips;
    private TextView learningBtn;
    private View newsRed;
    private TextView majorTitle;// 当前专业
    public LinearLayout switchLayout;// 专业布局
    private TextView switchMajor;

    private LinearLayout newsLayout;// 学校通知
    private TextView newsTitle;

    private GridView mGridView;

    private RecyclerView mLearnRecycler;
    private RecyclerView mThesisRecycler;
    private RecyclerView mApplyRecycler;


    private LearnRecyclerAdapter mLearnRecyclerAdapter;
    private LearnRecyclerAdapter mLearnRecyclerAdapter2;
    private LearnRecyclerAdapter mLearnRecyclerAdapter3;

    private ImageButton backBtn;
    private TextView examTitle;// 标题

    /**
     * All four are reset to false at the start of dealMoudule and set only from module ids 138 to
     * 141; the empty-list fallback leaves them all false.
     */
    private boolean isContact;// 是否有我的院校模块
    private boolean isMyResult;// 是否有成绩查询模块
    public boolean isMyExam;// 是否有我的考试模块
    private boolean isNoticeMoudule;// 是否有学校通知模块
    private boolean specialRight;// 是否是专项生权限

    public RelativeLayout myMessage;// 我的消息
    public NestedScrollView mySv;

    /**
     * Opened in initMyLearning; gettDetailsInfo reads from it, so it must be set before the first
     * call.
     */
    private SharedPreferences mShared;
    private String objectTitle;
    private String objectImage;
    private int objectId;
    private int objectType;

    private int userMukeId;// 手机号用户Id

    public MyLearningFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates without attaching to the container, as the fragment manager adds the view itself,
     * then binds every view and listener before returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_learning, container, false);
        initMyLearning(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requests 20 and 28 are started from this fragment, so their results land here and are only
     * handed to super; request 40 is started on the activity and goes there instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds views, loads the saved profile and sets up the three grids. The host must be
     * MainActivity, since its fields are read through a cast. mMyApplication, collegeType and
     * mUnusualView are inherited from BaseFragment.
     */
    private void initMyLearning(View view) {
        mMyApplication = ((MyApplication) getActivity().getApplication());

        collegeType = mMyApplication.getCollegeType();

        mUserInfo = ((MainActivity) getActivity()).mUserInfo;
        mMyLearningListInfo = new ArrayList<MyLearningList.MyLearningListInfo>();

        mParentLayout = (RelativeLayout) view.findViewById(R.id.selfstudy_exam_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Taps on the empty view go to the shared click listener; requestError decides whether the
        // view accepts them.
        mUnusualView.setOnClickListener(mOnClickListener);

        mShared = getActivity().getSharedPreferences("user_base_data", Context.MODE_PRIVATE);

        // Runs right after mShared is opened and before majorTitle is bound, so majorStr is ready
        // when the title is set below.
        gettDetailsInfo();

        mStudentDetailsInfo = new ArrayList<StudentDetails.StudentDetailsInfo>();
        mStudentResultInfo = new ArrayList<StudentResult.StudentResultInfo>();
        vaidColumnTitle = new ArrayList<String>();
        vaidColumnTitle2 = new ArrayList<String>();
        vaidColumnTitle3 = new ArrayList<String>();
        vaidColumnBg = new ArrayList<Integer>();
        vaidColumnBg2 = new ArrayList<Integer>();
        vaidColumnBg3 = new ArrayList<Integer>();
        columnBg = new HashMap<Integer, Integer>();
        mySv = (NestedScrollView) view.findViewById(R.id.my_sv);
        learningTipLayout = (LinearLayout) view.findViewById(R.id.learning_tip_layout);
        applyTips = (TextView) view.findViewById(R.id.apply_tips);
        learningBtn = (TextView) view.findViewById(R.id.learning_btn);
        learningBtn.setOnClickListener(mOnClickListener);

        // Ids kept in the first section; tile order comes from the server list, not from the order
        // in this array.
        vaidMoudleId = new Integer[]{
                194,
                133,
                193
        };
        vaidMoudleId2 = new Integer[]{
                134,
                135
        };
        vaidMoudleId3 = new Integer[]{
                136,
                137
        };

        engagedMoudleId = new ArrayList<Integer>();
        engagedMoudleId2 = new ArrayList<Integer>();
        engagedMoudleId3 = new ArrayList<Integer>();

        // One drawable for every id in the three arrays above; dealMoudule looks ids up here, so
        // an id added to an array without an entry here gets a null background.
        columnBg.put(194, R.drawable.img_sing_in);
        columnBg.put(133, R.drawable.img_study_online);
        columnBg.put(193, R.drawable.img_exam_online);
        columnBg.put(134, R.drawable.img_thesis_writing);
        columnBg.put(135, R.drawable.img_thesis_defence);
        columnBg.put(136, R.drawable.img_graduate);
        columnBg.put(137, R.drawable.img_degree);

        newsLayout = (LinearLayout) view.findViewById(R.id.news_layout);
        newsLayout.setOnClickListener(mOnClickListener);
        newsTitle = (TextView) view.findViewById(R.id.news_title);
        newsRed = view.findViewById(R.id.news_red);

        myMessage = (RelativeLayout) view.findViewById(R.id.my_message);
        myMessage.setOnClickListener(mOnClickListener);
        majorTitle = (TextView) view.findViewById(R.id.major_title);
        switchMajor = (TextView) view.findViewById(R.id.major_switch);
        switchLayout = (LinearLayout) view.findViewById(R.id.major_switch_layout);
        switchMajor.setOnClickListener(mOnClickListener);

        // Shows the saved major before any refresh from requestData.
        majorTitle.setText(majorStr);

        mLearnRecycler = (RecyclerView) view.findViewById(R.id.learning_event);
        mThesisRecycler = (RecyclerView) view.findViewById(R.id.thesis_event);
        mApplyRecycler = (RecyclerView) view.findViewById(R.id.apply_event);

        // Two columns per grid; nested scrolling is turned off so the outer NestedScrollView
        // scrolls the three grids as one page instead of each grid scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mLearnRecycler.setLayoutManager(manager);
        mLearnRecycler.setNestedScrollingEnabled(false);
        mLearnRecycler.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.recycler_divider));

        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 2);
        mThesisRecycler.setLayoutManager(manager2);
        mThesisRecycler.setNestedScrollingEnabled(false);
        mThesisRecycler.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.recycler_divider));

        GridLayoutManager manager3 = new GridLayoutManager(getActivity(), 2);
        mApplyRecycler.setLayoutManager(manager3);
        mApplyRecycler.setNestedScrollingEnabled(false);
        mApplyRecycler.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.recycler_divider));
    }

    /**
     * Copies the profile from preferences into fields; missing keys give an empty string or zero.
     * It runs on init, on each refresh and after errors, so a later write to the file shows up at
     * the next refresh.
     */
    public void gettDetailsInfo() {
        student_id_card = mShared.getString("student_id_card", "");
        user_major_code = mShared.getString("user_major_code", "");
        mukeType = (int) mShared.getLong("student_type", 0);
        studentCollege = mShared.getLong("student_college", 0);
        majorStr = mShared.getString("major_title", "");
    }

    /**
     * Item listener keyed by engagedMoudleId, whose cases differ from the recycler listeners
     * below: here 133 opens MyThesisCenterActivity and 134 opens MyOrderActivity. Each case checks
     * its guards, fills a Bundle with serializable objects from MainActivity and starts the
     * activity.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // A shutoffFunction of 1 on MainActivity blocks every tile in all four item listeners.
            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(),"暂时无法使用该功能",Toast.LENGTH_LONG).show();
                return;
            }

            // Also blocked when the project has no online study modules, its switch is 1, and the
            // user's excepted projects, as returned by StringUtils.getTransform, contain the
            // student's project type turned into text.
            if (mProjectModule.getOnline_study().size() == 0 && mProjectModule.getOnline_study_switch()==1&&
                    StringUtils.getTransform(((MainActivity) getActivity()).mUserInfo.getExcept_project())
                            .contains(""+((MainActivity) getActivity()).mStudentInfo.getUser_project_type())) {
                Toast.makeText(getActivity(),"暂时无法使用该功能",Toast.LENGTH_LONG).show();
                return;
            }

            // position indexes the first section's id list, which dealMoudule filled in tile
            // order.
            switch (engagedMoudleId.get(position)) {
                case 132:
                    // A student with classify 2 gets a toast and no navigation; the same guard
                    // repeats in most cases below.
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyExamCenterActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 133:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    List<String> permissions = new ArrayList<>();
                    permissions.add("android.permission.CAMERA");
                    permissions.add("android.permission.RECORD_AUDIO");
                    intent.putExtra("student_type", mukeType);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyThesisCenterActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 134:
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    bundle.putSerializable("student_info", ((MainActivity) getActivity()).mStudentInfo);
                    // The subject id comes from the exam details held by MainActivity, so those
                    // details must already be loaded.
                    intent.putExtra("object_id", ((MainActivity) getActivity()).mStudentDetails.getExamDO().getSubjectId());
                    intent.putExtra("object_type", 1);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 135:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.putExtra("student_type", mukeType);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ThesisWritingActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 136:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.setClass(getActivity(), GraduateApplyActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case 137:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A degree application needs an exam level of exactly "1"; any other value
                    // shows a toast. equals is called on the level itself, so a null level throws
                    // instead.
                    if (!(((MainActivity) getActivity()).mStudentDetails.getExamDO().getLevel()).equals("1")) {
                        Toast.makeText(getActivity(), "专科不能申请学位！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(getActivity(), DegreeApplyActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Listener for the first grid. position is the adapter position, looked up in engagedMoudleId,
     * which dealMoudule filled in the same order as the grid's titles. For example, with 133 and
     * 193 shown, position 1 gives 193 and opens OnlineExamV2Activity.
     */
    private LearnRecyclerAdapter.OnItemClickLitener mOnRecyclerItemClickListener = new LearnRecyclerAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(),"暂时无法使用该功能",Toast.LENGTH_LONG).show();
                return;
            }
            switch (engagedMoudleId.get(position)) {
                case 133:
                    // Id 133 has no classify guard here; the classify is passed on as an extra to
                    // MyOrderActivity along with the exam subject id.
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    bundle.putSerializable("student_info", ((MainActivity) getActivity()).mStudentInfo);
                    intent.putExtra("object_id", ((MainActivity) getActivity()).mStudentDetails.getExamDO().getSubjectId());
                    intent.putExtra("object_type", 1);
                    intent.putExtra("student_classify", mMyApplication.getStudentClassify());
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // Id 194 passes the classify guard and then only shows a toast; no activity opens.
                case 194:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(getActivity(), "此功能暂未开放", Toast.LENGTH_LONG).show();
                    break;
                case 193:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }

                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    intent.putExtra("student_type", mukeType);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), OnlineExamV2Activity.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Listener for the second grid, reading engagedMoudleId2; 134 opens ThesisWritingActivity and
     * 135 opens MyThesisCenterActivity, both behind the classify guard.
     */
    private LearnRecyclerAdapter.OnItemClickLitener mOnRecyclerItemClickListener2 = new LearnRecyclerAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(),"暂时无法使用该功能",Toast.LENGTH_LONG).show();
                return;
            }
            switch (engagedMoudleId2.get(position)) {
                case 134:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.putExtra("student_type", mukeType);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ThesisWritingActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 135:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent.putExtra("student_type", mukeType);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyThesisCenterActivity.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Listener for the third grid, reading engagedMoudleId3; 136 opens GraduateApplyActivity, and
     * 137 opens DegreeApplyActivity after the exam level check.
     */
    private LearnRecyclerAdapter.OnItemClickLitener mOnRecyclerItemClickListener3 = new LearnRecyclerAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(),"暂时无法使用该功能",Toast.LENGTH_LONG).show();
                return;
            }
            switch (engagedMoudleId3.get(position)) {
                case 136:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.setClass(getActivity(), GraduateApplyActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case 137:
                    if (mMyApplication.getStudentClassify() == 2) {
                        Toast.makeText(getActivity(), "预报名学生，不能操作此功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!(((MainActivity) getActivity()).mStudentDetails.getExamDO().getLevel()).equals("1")) {
                        Toast.makeText(getActivity(), "专科不能申请学位！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(getActivity(), DegreeApplyActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * A lighter refresh than requestData. It reloads the profile and, for a college mismatch or a
     * logged-out user, swaps the scroll view for the tip panel, but it never rebuilds the grids or
     * sets the major title.
     */
    public void updateData() {
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();

            gettDetailsInfo();

            // Another college is shown than the one the student signed up for, so the tip panel
            // offers switching; learning_btn compares the same two values to pick its target.
            if (mMyApplication.getStudentCollege() == mMyApplication.getCollegeType()) {
                collegeType = mMyApplication.getCollegeType();
            } else {
                mySv.setVisibility(View.GONE);
                learningTipLayout.setVisibility(View.VISIBLE);
                applyTips.setText("你没有报名" + ((MainActivity) getActivity()).collegeTitle);
                learningBtn.setText("切换院校");
            }
        } else {
            mySv.setVisibility(View.GONE);
            learningTipLayout.setVisibility(View.VISIBLE);
            applyTips.setText("每天进步多一点");
            learningBtn.setText("登录学习");
        }
    }

    /**
     * Full refresh for the host activity. Logged in with a matching college, it shows the saved
     * major, reveals the message entry and rebuilds the grids through dealMoudule. Otherwise it
     * shows the tip panel with a switch-college or login prompt. The loading flag is not read
     * here.
     */
    public void requestData(boolean loading) {
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();

            gettDetailsInfo();

            if (mMyApplication.getStudentCollege() == mMyApplication.getCollegeType()) {
                majorTitle.setText(majorStr);

                collegeType = mMyApplication.getCollegeType();

                myMessage.setVisibility(View.VISIBLE);
                // dealMoudule always ends in installMoudule, which makes the scroll view visible
                // again after an earlier prompt hid it.
                dealMoudule();
            } else {
                mySv.setVisibility(View.GONE);
                learningTipLayout.setVisibility(View.VISIBLE);
                applyTips.setText("你没有报名" + ((MainActivity) getActivity()).collegeTitle);
                learningBtn.setText("切换院校");
            }
        } else {
            // Logged out: the empty view is hidden too so only the tip panel shows, and
            // MainActivity's mMyFragment is told to show its college chooser.
            mUnusualView.setVisibility(View.GONE);
            mySv.setVisibility(View.GONE);
            learningTipLayout.setVisibility(View.VISIBLE);
            applyTips.setText("每天进步多一点");
            learningBtn.setText("登录学习");
            ((MainActivity) getActivity()).mMyFragment.chooseCollege.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both event lists and refills them with fixed titles and drawables.
     */
    private void updateEvent() {
        eventTitle.clear();
        eventBg.clear();
        eventTitle.add("考试计划");
        eventTitle.add("报考信息");
        eventTitle.add("成绩查询");
        eventTitle.add("学习");
        eventTitle.add("打印准考证");

        eventBg.add(R.drawable.event_exam_bg);
        eventBg.add(R.drawable.event_learning_bg);
        eventBg.add(R.drawable.event_thesis_bg);
        eventBg.add(R.drawable.event_defence_bg);
        eventBg.add(R.drawable.event_graduation_bg);
        eventBg.add(R.drawable.event_degree_bg);
    }

    /**
     * Shows the error text in the empty view in place of the tip panel; refresh decides whether
     * the empty view takes taps. The profile is reloaded only for a logged-in user, and majorTitle
     * is null until initMyLearning has run, hence the check.
     */
    public void requestError(String error, boolean refresh) {
        learningTipLayout.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualTv.setText(error);
        mUnusualView.setClickable(refresh);
        if (mMyApplication.getUserInfo() != null) {
            gettDetailsInfo();
        }
        if (majorTitle != null) {
            majorTitle.setText(majorStr);
        }
    }

    /**
     * One listener serves the notice strip, message entry, major switch, dialog close button and
     * learning button, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.news_layout:
                    // No notice is stored until showNews runs, so a tap before that does nothing.
                    if (mNoticeListInfo == null) {
                        return;
                    }

                    if (((MainActivity) getActivity()).shutoffFunction == 1) {
                        Toast.makeText(getActivity(),"暂时无法使用该功能",Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent.setClass(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("notice_content", mNoticeListInfo.getContent());
                    // Started on the activity, so the result for request 40 goes to MainActivity
                    // and not to this fragment's onActivityResult.
                    getActivity().startActivityForResult(intent, 40);
                    break;
                case R.id.my_message:
                    // A logged-out user goes to login with request 20, started from the fragment.
                    if (mMyApplication.getUserInfo() == null) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        return;
                    }
                    bundle.putSerializable("student_details", ((MainActivity) getActivity()).mStudentDetails);
                    intent.setClass(getActivity(), NoticeListActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case R.id.major_switch:
                    // Kept in a field so the close case and the major list listener can dismiss
                    // it; the background colour has zero alpha, so only the custom layout shows.
                    mSwitcMaterialDialog = new MaterialDialog.Builder(getActivity())
                            .customView(R.layout.dialog_choose_major, false)
                            .cancelable(true)
                            .backgroundColor(Color.parseColor("#00ffffff"))
                            .build();

                    View dialogView = mSwitcMaterialDialog.getCustomView();
                    ImageButton closeBtn = (ImageButton) dialogView.findViewById(R.id.btn_choose_close);
                    // The close button shares this listener and is handled in the btn_choose_close
                    // case.
                    closeBtn.setOnClickListener(mOnClickListener);

                    majorLv = (ListView) dialogView.findViewById(R.id.major_lv);
                    majorLv.setOnItemClickListener(mMajorOnItemClickListener);
                    // The list shows MainActivity's major list; mMajorOnItemClickListener reads
                    // that same list by position, so it must not change while the dialog is open.
                    mMajorAdapter = new ChooseMajorAdapter(getActivity(), ((MainActivity) getActivity()).mMajorList);
                    majorLv.setAdapter(mMajorAdapter);

                    mSwitcMaterialDialog.show();
                    break;
                case R.id.btn_choose_close:
                    mSwitcMaterialDialog.dismiss();
                    break;
                case R.id.learning_btn:
                    if (mMyApplication.getUserInfo() == null) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                    } else {
                        // Here the student's college is compared with the selected college type. On a
                        // mismatch the college chooser opens with request 28.
                        if (mMyApplication.getStudentCollege() == mMyApplication.getCollegeType()) {
                            // Fixed extras for the self-study screen: a title, an empty image and
                            // zero ids, plus the specialRight flag and the user info bundle.
                            intent.putExtra("object_title", "我的学习");
                            intent.putExtra("object_image", "");
                            intent.putExtra("object_id", 0);
                            intent.putExtra("object_type", 0);
                            intent.putExtra("order_id", 0);
                            intent.putExtra("special_right", specialRight);
                            bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), SelfStudyExamActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), CollegeChooseActivity.class);
                            startActivityForResult(intent, 28);
                        }
                    }
            }
        }
    };

    /**
     * Dismisses the dialog, saves the chosen major, shows its name and asks MainActivity to reload
     * modules. commit writes synchronously, so the saved major_title is in place before the next
     * gettDetailsInfo. This class does not read back major_code or major_id; the id is also handed
     * to the application object.
     */
    private AdapterView.OnItemClickListener mMajorOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSwitcMaterialDialog.dismiss();

            List<MyMajor.MyMajorList> mMajorList = ((MainActivity) getActivity()).mMajorList;
            SharedPreferences.Editor editor = mShared.edit();
            editor.putString("major_code", mMajorList.get(position).getSubjectCode());
            editor.putString("major_title", mMajorList.get(position).getSubjectName());
            editor.putString("major_id", mMajorList.get(position).getSubjectId());

            editor.commit();
            mMyApplication.setMajorId(mMajorList.get(position).getSubjectId());
            majorTitle.setText(mMajorList.get(position).getSubjectName());
            ((MainActivity) getActivity()).requestMoudule(true, true, true);
        }
    };

    /**
     * Stores the notice so a tap on the strip can open its content, then shows the strip with the
     * notice title; a null notice throws on getTitle.
     */
    public void showNews(NoticeList.NoticeListInfo noticeListInfo) {
        this.mNoticeListInfo = noticeListInfo;
        newsTitle.setText(noticeListInfo.getTitle());
        newsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the strip; the stored notice stays, though a hidden strip takes no taps.
     */
    public void hideNews() {
        newsLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the three sections from the application's project module. Every list and flag is
     * cleared first, because the method runs on each refresh and would otherwise append
     * duplicates. An empty online study list falls back to a fixed set of six tiles; otherwise
     * each module is placed by its id.
     */
    public void dealMoudule() {

        mProjectModule = mMyApplication.getProjectModule();
        vaidColumnTitle.clear();
        vaidColumnBg.clear();
        engagedMoudleId.clear();
        vaidColumnTitle2.clear();
        vaidColumnBg2.clear();
        engagedMoudleId2.clear();
        vaidColumnTitle3.clear();
        vaidColumnBg3.clear();
        engagedMoudleId3.clear();

        isNoticeMoudule = false;
        isMyExam = false;
        isMyResult = false;
        isContact = false;

        // The fallback uses local titles and leaves out id 194 and all four flags; the first grid
        // then shows 133 followed by 193.
        if(mProjectModule.getOnline_study().size()==0){
            vaidColumnTitle.add("在线学习");
            vaidColumnTitle.add("在线考试");
            vaidColumnTitle2.add("论文");
            vaidColumnTitle2.add("答辩");
            vaidColumnTitle3.add("毕业申请");
            vaidColumnTitle3.add("学位申请");
            vaidColumnBg.add(columnBg.get(133));
            vaidColumnBg.add(columnBg.get(193));
            vaidColumnBg2.add(columnBg.get(134));
            vaidColumnBg2.add(columnBg.get(135));
            vaidColumnBg3.add(columnBg.get(136));
            vaidColumnBg3.add(columnBg.get(137));
            engagedMoudleId.add(133);
            engagedMoudleId.add(193);
            engagedMoudleId2.add(134);
            engagedMoudleId2.add(135);
            engagedMoudleId3.add(136);
            engagedMoudleId3.add(137);
            installMoudule();
            return;
        }

        // Example: modules with ids 133, 135, 138 and 999, in that order, give engagedMoudleId
        // [133], engagedMoudleId2 [135], an empty third section and isNoticeMoudule true, and 999
        // is ignored.
        for (int i = 0; i < mProjectModule.getOnline_study().size(); i++) {
            ProjectModule.ProjectModuleInfo projectModuleInfo = mProjectModule.getOnline_study().get(i);

            // Arrays.asList wraps the Integer array, so contains compares with equals against the
            // boxed id; an id listed in more than one array would become a tile in each of those
            // sections.
            if (Arrays.asList(vaidMoudleId).contains(projectModuleInfo.getIm_id())) {
                vaidColumnTitle.add(projectModuleInfo.getIm_title());
                vaidColumnBg.add(columnBg.get(projectModuleInfo.getIm_id()));
                engagedMoudleId.add(projectModuleInfo.getIm_id());
            }
            if (Arrays.asList(vaidMoudleId2).contains(projectModuleInfo.getIm_id())) {
                vaidColumnTitle2.add(projectModuleInfo.getIm_title());
                vaidColumnBg2.add(columnBg.get(projectModuleInfo.getIm_id()));
                engagedMoudleId2.add(projectModuleInfo.getIm_id());
            }
            if (Arrays.asList(vaidMoudleId3).contains(projectModuleInfo.getIm_id())) {
                vaidColumnTitle3.add(projectModuleInfo.getIm_title());
                vaidColumnBg3.add(columnBg.get(projectModuleInfo.getIm_id()));
                engagedMoudleId3.add(projectModuleInfo.getIm_id());
            }
            // These ids never become tiles; they only set the flags.
            if (projectModuleInfo.getIm_id() == 138) {
                isNoticeMoudule = true;
            }

            if (projectModuleInfo.getIm_id() == 139) {
                isMyExam = true;
            }

            if (projectModuleInfo.getIm_id() == 140) {
                isMyResult = true;
            }

            if (projectModuleInfo.getIm_id() == 141) {
                isContact = true;
            }
        }
        // Also reached when no module matched, in which case the three grids are bound to empty
        // lists.
        installMoudule();
    }

    /**
     * Builds fresh adapters over the current lists on each call rather than notifying the old
     * ones, then gives each grid the listener whose id list matches that adapter's titles.
     */
    private void installMoudule() {
        mLearnRecyclerAdapter = new LearnRecyclerAdapter(getActivity(), vaidColumnTitle, vaidColumnBg, 0);
        mLearnRecycler.setAdapter(mLearnRecyclerAdapter);

        mLearnRecyclerAdapter2 = new LearnRecyclerAdapter(getActivity(), vaidColumnTitle2, vaidColumnBg2, 1);
        mThesisRecycler.setAdapter(mLearnRecyclerAdapter2);

        mLearnRecyclerAdapter3 = new LearnRecyclerAdapter(getActivity(), vaidColumnTitle3, vaidColumnBg3, 2);
        mApplyRecycler.setAdapter(mLearnRecyclerAdapter3);

        mLearnRecyclerAdapter.setOnItemClickLitener(mOnRecyclerItemClickListener);
        mLearnRecyclerAdapter2.setOnItemClickLitener(mOnRecyclerItemClickListener2);
        mLearnRecyclerAdapter3.setOnItemClickLitener(mOnRecyclerItemClickListener3);

        // Hiding the empty view here is what clears an earlier requestError once a refresh
        // succeeds; the scroll to the top follows so a rebuilt page starts at its first section.
        mUnusualView.setVisibility(View.GONE);
        learningTipLayout.setVisibility(View.GONE);
        mySv.setVisibility(View.VISIBLE);

        mLearnRecycler.setVisibility(View.VISIBLE);
        mThesisRecycler.setVisibility(View.VISIBLE);
        mApplyRecycler.setVisibility(View.VISIBLE);
        mySv.setBackgroundColor(Color.WHITE);
        mySv.smoothScrollTo(0, 0);
    }
}
