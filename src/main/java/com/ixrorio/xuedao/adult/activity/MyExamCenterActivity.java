/*
 * Shows the exam-center screen as a grid of tiles. The tile labels and backgrounds depend on the
 * application's college type. The grid adapter is bound only once student details exist, either
 * passed in by the launching intent or fetched through StudentInfoHelper, whose success callback
 * binds the grid. A tap looks up the tile's label by position and starts the matching screen,
 * passing on the student details and, for some screens, the object id. One click listener serves
 * both the back button and the helper's reload request.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.adapter.MyExamCenterEventAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.fragment.ExamApplyFragment;
import com.ixrorio.xuedao.adult.fragment.ExamPlanFragment;
import com.ixrorio.xuedao.adult.fragment.ExamResultFragment;
import com.ixrorio.xuedao.adult.helper.StudentInfoHelper;
import com.ixrorio.xuedao.adult.myinterface.StudentLisenter;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyExamCenterActivity extends BaseActivity {
    private GridViewForScrollView examPlanEvent;
    private GridViewForScrollView examConvertEvent;
    /**
     * Tile labels for the main grid, and also the values the item listeners switch on, so position
     * i in the grid always resolves to label i.
     */
    private List<String> eventTitle;
    /**
     * Background drawables kept index-aligned with eventTitle; the adapter pairs them by position.
     */
    private List<Integer> eventBg;
    private List<Integer> eventIcon;
    private MyExamCenterEventAdapter mEventAdapter;
    private TextView examPlan, examConvert;
    private ExamPlanFragment mExamPlanFragment;
    private ExamApplyFragment mExamApplyFragment;
    private ExamResultFragment mExamResultFragment;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    public CommonPagerAdapter mPagerAdapter;
    private List<Fragment> mFragments;
    private String[] mTitles;
    private StudentInfoHelper mStudentInfoHelper;
    private StudentDetails mStudentDetails;
    private ImageButton backBtn;
    private int mukeType;
    public int objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_center);
        initExamCenter();
    }

    /**
     * Turns the tapped position back into its label through eventTitle. With college type 20055
     * the labels are [考试计划, 学位英语报考, 打印准考证], so position 1 opens MyExamRegisterActivity. Otherwise
     * the labels are [考试计划, 打印准考证], and position 1 opens TicketPrintActivity.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            String type = eventTitle.get(position);
            switch (type) {
                // The plan screen gets only the student details, with no object_id extra.
                case "考试计划":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamPlanPeriodsActivity.class);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                // The result query is the only case here that also sends object_id.
                case "成绩查询":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamResultQueryActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "学位英语报考":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, MyExamRegisterActivity.class);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                // Ticket printing gets the student details bundle and nothing else.
                case "打印准考证":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, TicketPrintActivity.class);
                    it.putExtras(bundle);

                    startActivity(it);
                    break;
            }

        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            String type = eventTitle.get(position);

            switch (type) {
                case "报考信息查询":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamEnterQueryActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "考试计划查询":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamPlanPeriodsActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "实践课程":
                    if (mukeType != 1) {
                        Toast.makeText(MyExamCenterActivity.this, "暂不能报考", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamApplyActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("exam_type", 1);
                    it.putExtra("exam_title", "实践课程报考");
                    it.putExtra("student_type", mukeType);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "证书课程":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamApplyActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("exam_type", 0);
                    it.putExtra("exam_level", 0);
                    it.putExtra("exam_title", "证书课程报考");
                    it.putExtra("student_type", mukeType);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "统考课程":
                    if (mukeType != 1) {
                        Toast.makeText(MyExamCenterActivity.this, "暂不能报考", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamApplyActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("exam_type", 20);
                    it.putExtra("exam_title", "统考课程报考");
                    it.putExtra("student_type", mukeType);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "学位英语":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamApplyActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("exam_type", 9);
                    it.putExtra("exam_title", "学位英语报考");
                    it.putExtra("student_type", mukeType);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "衔接课程":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamApplyActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("exam_type", 6);
                    it.putExtra("exam_level", 6);
                    it.putExtra("exam_title", "衔接课程报考");
                    it.putExtra("student_type", mukeType);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
            }

        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener3 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            String type = eventTitle.get(position);
            switch (type) {
                case "考试计划":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamPlanPeriodsActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "成绩查询":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamResultQueryActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "我的报考":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, MyExamRegisterActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "统考课程转档":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.putExtra("student_type", mukeType);
                    it.setClass(MyExamCenterActivity.this, BlindWriteApplyActivity.class);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
            }

        }
    };
    /**
     * Handles taps on the second grid. It still resolves labels through eventTitle and reacts only
     * to the transfer label, opening the result query with the details and the object id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener4 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            String type = eventTitle.get(position);
            switch (type) {
                case "统考课程转档":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamCenterActivity.this, ExamResultQueryActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
            }

        }
    };

    /**
     * Shared by the back button and by the helper's request call. The helper receives this
     * listener in initExamCenter, and because field initializers run before onCreate, it is
     * already non-null there.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.exam_center_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    // If details already exist, only the adapter is rebuilt. Otherwise the fetch
                    // is repeated. That else branch can rely on mStudentInfoHelper: details start
                    // null only when initExamCenter has created the helper, and later they change
                    // only through the helper's own success callback.
                    if (mStudentDetails != null) {
                        mEventAdapter = new MyExamCenterEventAdapter(MyExamCenterActivity.this, eventTitle, eventIcon, eventBg);
                        examPlanEvent.setAdapter(mEventAdapter);
                    } else {
                        mStudentInfoHelper.requestDetailsInfo(mUnusualView, mOnClickListener);
                    }
                    break;
            }
        }
    };

    /**
     * Callback given to StudentInfoHelper. On success it stores the fetched details and binds the
     * grid, which until then has no adapter on this path.
     */
    private StudentLisenter mStudentLisenter = new StudentLisenter() {
        @Override
        public void onStudentSuccess(StudentDetails studentDetails) {
            mStudentDetails = studentDetails;
            mEventAdapter = new MyExamCenterEventAdapter(MyExamCenterActivity.this, eventTitle, eventIcon, eventBg);
            examPlanEvent.setAdapter(mEventAdapter);

        }

        @Override
        public void onStudentFailure() {

        }
    };

    /**
     * Gathers views and intent extras, builds the tile lists, then either binds the grid at once
     * or starts a fetch. The lists must be filled before any adapter is created, because the
     * adapter is built from them.
     */
    private void initExamCenter() {
        // mParentLayout, mUnusualView and mUnusualTv are not declared in this class, so they come
        // from BaseActivity. mUnusualView is needed below as the view handed to the details
        // request.
        mParentLayout = (RelativeLayout) findViewById(R.id.exam_center_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);


        Intent intent = getIntent();
        // Both extras default to 0 when the launching intent does not carry them.
        objectId = intent.getIntExtra("object_id", 0);
        mukeType = intent.getIntExtra("student_type", 0);
        // A missing student_details entry leaves mStudentDetails null, which selects the fetch
        // branch further down.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mMyApplication = (MyApplication) getApplication();
        // collegeType, another inherited field, decides whether the optional tile is added below.
        collegeType = mMyApplication.getCollegeType();
        examPlanEvent = (GridViewForScrollView) findViewById(R.id.exam_plan_event);
        examConvertEvent = (GridViewForScrollView) findViewById(R.id.exam_convert_event);
        examPlanEvent.setOnItemClickListener(mOnItemClickListener);
        examConvertEvent.setOnItemClickListener(mOnItemClickListener4);

        eventTitle = new ArrayList<>();
        eventBg = new ArrayList<>();
        eventIcon = new ArrayList<>();

        eventTitle.add("考试计划");
        // extra entry only for college type 20055
        if (collegeType == 20055)
            eventTitle.add("学位英语报考");
        eventTitle.add("打印准考证");
        // Backgrounds are added under the same condition as the titles so both lists keep equal
        // length and matching order. For example, with 20055 the middle background pairs with the
        // middle label.
        eventBg.add(R.drawable.event_exam_plancheck_bg);
        if (collegeType == 20055)
            eventBg.add(R.drawable.event_my_exam_apply_bg);
        eventBg.add(R.drawable.event_exam_ticket_bg);
        examPlan = (TextView) findViewById(R.id.exam_plan);
        examConvert = (TextView) findViewById(R.id.exam_convert);
        // Section headers are emboldened through their Paint rather than through a typeface.
        examPlan.getPaint().setFakeBoldText(true);
        examConvert.getPaint().setFakeBoldText(true);

        // The grid gets its adapter here only when the intent supplied details. Otherwise the
        // helper fetches them, and mStudentLisenter binds the grid on success.
        if(mStudentDetails!=null){
            mEventAdapter = new MyExamCenterEventAdapter(MyExamCenterActivity.this, eventTitle, eventIcon, eventBg);
            examPlanEvent.setAdapter(mEventAdapter);
        }else{
            // The helper is created only on this path. It receives the parent layout and the
            // success callback, and the request receives the empty-state view and the shared click
            // listener.
            mStudentInfoHelper = new StudentInfoHelper(this, mParentLayout, mStudentLisenter);
            mStudentInfoHelper.requestDetailsInfo(mUnusualView, mOnClickListener);
        }

        // The back button reuses the shared listener, whose exam_center_back_btn case finishes the
        // activity.
        backBtn = (ImageButton) findViewById(R.id.exam_center_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }



}
