/*
 * Displays year strings exactly as the exam-plan type popup does; all behaviour comes from the
 * parent.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;

import java.util.List;

/**
 * 历年真题年份弹窗列表，与考试计划类型弹窗同样显示
 */
public class OldExamYearAdapter extends ExamPlanTypeAdapter {

    public OldExamYearAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
