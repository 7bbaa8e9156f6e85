/*
 * Reuses the chapter practice list for mock exams and changes only the list URL, the empty-list
 * text and the extras set on a tap: unfinished exams open with a time limit, and finished ones
 * open the report screen.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.QuestionReportActivity;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.HandBook;

/**
 * 班级/科目题库里的模拟考试列表（exam_type 2），未做过的进入考试，做过的查看报告
 */
public class MockExaminationFragment extends ChapterPracticeFragment {

    @Override
    protected String getListUrl() {
        // 班级按 class id 查，科目按 subject id 查
        String classId = ((ClassDetailsActivity) getActivity()).classId;
        int learnType = ((ClassDetailsActivity) getActivity()).learnType;
        // With learnType 1 the class id is filled and the subject id left blank; with any other
        // value the subject id is filled and the class id left blank.
        return String.format(RequestUrl.HANDBOOK, userId, collegeType, learnType == 1 ? "" : mSubjectId, 2, "",
                learnType == 1 ? classId : "", 1, 100);
    }

    @Override
    protected String getEmptyText() {
        return "暂无模拟考试";
    }

    @Override
    protected void putPaperExtras(HandBook.HandBookListInfo item, Intent intent, Bundle bundle) {
        // An exam_result_id of 0 opens the exam itself; any other value opens its report.
        if (item.getExam_result_id() == 0) {
            super.putPaperExtras(item, intent, bundle);
            intent.putExtra("exam_type", 2);
            // Converts minutes to seconds as a long, so 90 minutes gives 5400.
            intent.putExtra("time_limit", item.getExam_minute() * 60L);
        } else {
            // Replaces the target activity chosen by the base class and puts the report data in
            // the bundle instead of the intent.
            intent.setClass(getActivity(), QuestionReportActivity.class);
            bundle.putInt("exam_id", item.getExam_id());
            bundle.putInt("exam2_id", item.getExam2_id());
            bundle.putInt("course_id", item.getSubject_id());
            bundle.putString("exam_tltle", item.getExam_title());
            bundle.putInt("exam_result_id", item.getExam_result_id());
            bundle.putInt("exam_type", 2);
            bundle.putLong("time_limit", item.getExam_minute() * 60L);
        }
    }
}
