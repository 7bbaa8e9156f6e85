/*
 * A subclass of ExamPlanPeriodsAdapter that only forwards the context and plan list to it, so its
 * rows render the same way.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;

import com.ixrorio.xuedao.adult.domain.ExamPlan;

import java.util.List;

/**
 * 考试计划列表（已按 planType 过滤：3 专业考试计划，2 证书考试计划），显示同考期的考试计划
 */
public class ExamPlanAdapter extends ExamPlanPeriodsAdapter {

    public ExamPlanAdapter(Context context, List<ExamPlan.ExamPlanList> examPlanList, int planType) {
        super(context, examPlanList);
    }
}
