/*
 * Passes exam data between screens through static fields: the module list, the paper list, the
 * current paper and two counters. Each getter and setter reads or writes its public static
 * directly, so values last until overwritten or the process ends.
 */
package com.ixrorio.xuedao.adult.app;

import com.ixrorio.xuedao.adult.domain.ExamPaper;

import java.util.List;

public class ExamConstants {
    /**
     * Null until setmExamPaperModule runs; the same holds for the paper list and the paper below.
     */
    public static List<ExamPaper.ExamPaperModule> mExamPaperModule;
    /*试卷列表*/
    public static List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    public static ExamPaper mExamPaper;
    /*失败次数*/
    public static int mFailTimes = 0;
    /**
     * Starts at 0, like mFailTimes; only its setter or direct writes change it.
     */
    public static int mOutExam = 0;

    public static int getmOutExam() {
        return mOutExam;
    }

    public static void setmOutExam(int mOutExam) {
        ExamConstants.mOutExam = mOutExam;
    }

    public static int getmFailTimes() {
        return mFailTimes;
    }

    public static void setmFailTimes(int mFailTimes) {
        ExamConstants.mFailTimes = mFailTimes;
    }

    public static List<ExamPaper.ExamPaperModule> getmExamPaperModule() {
        return mExamPaperModule;
    }

    public static void setmExamPaperModule(List<ExamPaper.ExamPaperModule> mExamPaperModule) {
        ExamConstants.mExamPaperModule = mExamPaperModule;
    }

    public static List<ExamPaper.ExamPaperModule.ExamPaperList> getmExamPaperList() {
        return mExamPaperList;
    }

    public static void setmExamPaperList(List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList) {
        ExamConstants.mExamPaperList = mExamPaperList;
    }

    public static ExamPaper getmExamPaper() {
        return mExamPaper;
    }

    public static void setmExamPaper(ExamPaper mExamPaper) {
        ExamConstants.mExamPaper = mExamPaper;
    }
}
