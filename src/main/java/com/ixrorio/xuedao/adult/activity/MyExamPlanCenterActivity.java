/*
 * Shows a two-tile menu of exam plan kinds. Each tile opens ExamPlanActivity with a different
 * plan_type, passing on the object id and the student details it received from its own launching
 * intent. Unlike the exam center, it fetches nothing: the grid is bound as soon as the fixed lists
 * are built.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.MyExamCenterEventAdapter;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyExamPlanCenterActivity extends BaseActivity {
    private GridViewForScrollView examPlanEvent;
    private List<String> eventTitle;
    private List<Integer> eventBg;
    private List<Integer> eventIcon;
    private MyExamCenterEventAdapter mEventAdapter;
    private StudentDetails mStudentDetails;
    private ImageButton backBtn;
    public int objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_plan_center);
        initExamCenter();
    }

    /**
     * Resolves the tapped position to its label. Position 0 is the certificate plan and sends
     * plan_type 2; position 1 is the major plan and sends plan_type 3.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            String type = eventTitle.get(position);
            switch (type) {
                case "证书考试计划":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamPlanCenterActivity.this, ExamPlanActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("plan_type", 2);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
                case "专业考试计划":
                    bundle.putSerializable("student_details", mStudentDetails);
                    it.setClass(MyExamPlanCenterActivity.this, ExamPlanActivity.class);
                    it.putExtra("object_id", objectId);
                    it.putExtra("plan_type", 3);
                    it.putExtras(bundle);
                    startActivity(it);
                    break;
            }

        }
    };

    /**
     * Only the back button uses this listener; clicking it finishes the activity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.exam_plan_center_back_btn:
                    finish();
                    break;
            }
        }
    };

    /**
     * The details are forwarded exactly as the intent delivers them. A missing entry becomes null
     * and is passed on as null rather than triggering a fetch.
     */
    private void initExamCenter() {
        Intent intent = getIntent();
        objectId = intent.getIntExtra("object_id", 0);
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        examPlanEvent = (GridViewForScrollView) findViewById(R.id.exam_plan_event);
        examPlanEvent.setOnItemClickListener(mOnItemClickListener);

        eventTitle = new ArrayList<>();
        eventBg = new ArrayList<>();
        eventIcon = new ArrayList<>();
        // Titles, icons and backgrounds are three parallel two-entry lists, so index i of each
        // describes the same tile.
        eventTitle.add("证书考试计划");
        eventTitle.add("专业考试计划");
        eventIcon.add(R.drawable.icon_column_learning);
        eventIcon.add(R.drawable.icon_column_exam);
        eventBg.add(R.drawable.event_exam_plan_bg);
        eventBg.add(R.drawable.event_exam_plan2_bg);
        // The adapter is bound right after the lists are complete, so the grid is populated as
        // soon as the screen is created.
        mEventAdapter = new MyExamCenterEventAdapter(MyExamPlanCenterActivity.this, eventTitle, eventIcon, eventBg);
        examPlanEvent.setAdapter(mEventAdapter);

        backBtn = (ImageButton) findViewById(R.id.exam_plan_center_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

    }
}
