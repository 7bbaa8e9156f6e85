/*
 * Shows a Monday-to-Friday timetable for the class of the student passed in the intent.
 * initClassSchedule reads student_details and its exam info, binds views and hides the weekend
 * column. requestMyExam then fetches the schedule by class id, parses it into a Curriculum and
 * turns each entry into a LiteCourse cell. The resulting course list is handed to
 * LiteSyllabusView. The empty view doubles as a retry button through the same click listener as
 * the back button.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.Curriculum;
import com.ixrorio.xuedao.adult.domain.LiteCourse;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.LiteSyllabusView;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.List;

public class SuperClassScheduleActivity extends BaseActivity{

    private ImageView backBtn;
    private LiteSyllabusView mLiteSyllabusView;
    private Curriculum mCurriculum;
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private List<Curriculum.CurriculumList> mCurriculumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_class_schedule);
        initClassSchedule();
        requestMyExam(true);
    }

    private void initClassSchedule() {
        // Expects the intent extras to be present and to hold student_details. Its exam info
        // supplies the class id used by every request.
        mStudentDetails             = (StudentDetails) getIntent().getExtras().get("student_details");
        mStudentDetailsInfo         = mStudentDetails.getExamDO();
        mCurriculumList             = new ArrayList<>();
        mParentLayout               = (RelativeLayout) findViewById(R.id.class_schedule_parent_layout);
        mUnusualView                = findViewById(R.id.content_empty);
        mUnusualTv                  = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // The empty view shares the back button's listener, so tapping it reruns the request.
        mUnusualView.setOnClickListener(mOnClickListener);
        mLiteSyllabusView           = (LiteSyllabusView) findViewById(R.id.class_schedule);
        // Weekend columns are hidden, matching weekIndex, which only maps Monday to Friday.
        mLiteSyllabusView.hideWeekendColumn(true);
        backBtn                     = (ImageView) findViewById(R.id.class_schedule_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    public void requestMyExam(final boolean extra) {
        // The student's class id is formatted into the SUPER_SCHEDULE URL.
        String url          = String.format(RequestUrl.SUPER_SCHEDULE, mStudentDetailsInfo.getClassId());
        XUtil.Get(url, null, new MyCallBack(this, mParentLayout, extra) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mCurriculum             = new Gson().fromJson(result, Curriculum.class);
                // The list is cleared before refilling, so a retry replaces the entries rather
                // than appending to them.
                mCurriculumList.clear();
                mCurriculumList.addAll(mCurriculum.getPlist());
                List<LiteCourse> courses = new ArrayList<>();
                String curName = null;
                for (int i = 0; i <mCurriculumList.size() ; i++) {
                    // Each cell label is the name with the code in brackets, a line break, then @
                    // and the teacher. For example, name A, code 101 and teacher B give
                    // "A(101)\n@B".
                    curName = mCurriculumList.get(i).getCurName() + "("
                            + mCurriculumList.get(i).getCurCode() + ")"+ "\n" +"@" + mCurriculumList.get(i).getTeacherName();
                    // pkKs is passed as both start and end, so each course fills exactly one
                    // section. Position and note are empty and every course is marked active.
                    courses.add(makeCourseEntity(
                            curName,
                            "",
                            mCurriculumList.get(i).getPkKs(),
                            mCurriculumList.get(i).getPkKs(),
                            weekIndex(mCurriculumList.get(i).getPkWeek()),
                            "",
                            true
                    ));
                }
                // The full list is set first, then show draws it.
                mLiteSyllabusView.setCourses(courses);
                mLiteSyllabusView.show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // No listener is set here; tapping to retry works through the listener attached in
                // initClassSchedule.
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
     * Builds the cell with the six-argument overload, then applies the active flag.
     */
    private LiteCourse makeCourseEntity(String name, String position, int startSection, int endSection, int weekday, String note, boolean isAllEvent) {
        LiteCourse entity = makeCourseEntity(name, position, startSection, endSection, weekday, note);
        entity.setActive(isAllEvent);
        return entity;
    }

    private LiteCourse makeCourseEntity(String name, String position, int start, int end, int weekday, String note) {
        LiteCourse entity = new LiteCourse();
        entity.setName(name);
        entity.setPosition(position);
        entity.setStartSection(start);
        entity.setEndSection(end);
        entity.setWeekday(weekday);
        entity.setNote(note);
        return entity;
    }

    // Maps a weekday label (Mon-Fri) to its column; anything else falls back to 0
    private int weekIndex(String weekIndex) {
        int index;
        // For example, "周三" gives column 2, and "周五" gives 4.
        switch (weekIndex){
            case "周一":
                index = 0;
                break;
            case "周二":
                index = 1;
                break;
            case "周三":
                index = 2;
                break;
            case "周四":
                index = 3;
                break;
            case "周五":
                index = 4;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.class_schedule_back_btn) {
                finish();
            } else if (view.getId() == R.id.content_empty) {
                requestMyExam(true);
            }
        }
    };
}
