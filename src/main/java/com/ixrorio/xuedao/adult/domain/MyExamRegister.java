/*
 * Holds the user's exam registrations as a list of course name, code, date and time strings. It
 * also holds a kjNamelist of ExamPeriods, each carrying only a bkNdm string.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的报考
 */
public class MyExamRegister implements Serializable {

    private List<MyExamRegisterList> examInfoDOList;
    private List<ExamPeriods> kjNamelist;

    public List<MyExamRegisterList> getExamInfoDOList() {
        return examInfoDOList;
    }

    public List<ExamPeriods> getKjNamelist() {
        return kjNamelist;
    }

    public class MyExamRegisterList implements Serializable {

        private String curName;
        private String curCode;
        private String ksDate;
        private String ksTime;

        public String getCurName() {
            return curName;
        }

        public String getCurCode() {
            return curCode;
        }

        public String getKsDate() {
            return ksDate;
        }

        public String getKsTime() {
            return ksTime;
        }
    }

    /**
     * ExamPeriods is separate from ExamPlan's ExamPeriodsList; both are non-static inner classes
     * tied to their enclosing instance.
     */
    public class ExamPeriods implements Serializable {

        private String bkNdm;

        public String getBkNdm() {
            return bkNdm;
        }
    }
}
