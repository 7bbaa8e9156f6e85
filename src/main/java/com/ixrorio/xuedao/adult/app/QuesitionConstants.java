/*
 * Declares two final exam-paper list constants, both fixed at null, so every read yields null.
 */
package com.ixrorio.xuedao.adult.app;

import com.ixrorio.xuedao.adult.domain.ExamPaper;

import java.util.List;

public class QuesitionConstants {
    public static final List<ExamPaper.ExamPaperModule> EXAM_MODULE = null;
    /*试卷*/
    public static final List<ExamPaper.ExamPaperModule.ExamPaperList> EXAM_PAPAER = null;
}
