/*
 * Holds an exam schedule response with an int status, an explain string, three lists of
 * ExamPlanList and two lists of ExamPeriodsList. Each plan row carries a date, a time and up to
 * four course slots labelled A to D, and each slot pairs a name with a code. The nested types are
 * non-static inner classes tied to their enclosing ExamPlan.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 考试计划
 */
public class ExamPlan implements Serializable {

    private int status;
    private String explain;
    private List<ExamPlanList> list;
    /**
     * kjInfoList and kjinfolist differ only in letter case, but they are two separate fields with
     * separate getters, so a value filled into one is not visible through the other.
     */
    private List<ExamPlanList> kjInfoList;
    private List<ExamPlanList> kjinfolist;
    private List<ExamPeriodsList> kjList;
    private List<ExamPeriodsList> kjNamelist;

    public int getStatus() {
        return status;
    }

    public String getExplain() {
        return explain;
    }

    public List<ExamPlanList> getList() {
        return list;
    }

    public List<ExamPlanList> getKjInfoList() {
        return kjInfoList;
    }

    public List<ExamPlanList> getKjinfolist() {
        return kjinfolist;
    }

    public List<ExamPeriodsList> getKjList() {
        return kjList;
    }

    public List<ExamPeriodsList> getKjNamelist() {
        return kjNamelist;
    }

    public class ExamPlanList implements Serializable {

        private int xx_type_id;
        private String ksDate;
        private String ksTime;
        /**
         * Slots match by letter, so curNameA goes with curCodeA and so on; any slot may be null
         * when it is unset.
         */
        private String curNameA;
        private String curNameB;
        private String curNameC;
        private String curNameD;
        private String curCodeA;
        private String curCodeB;
        private String curCodeC;
        private String curCodeD;

        public int getXx_type_id() {
            return xx_type_id;
        }

        public String getKsDate() {
            return ksDate;
        }

        public String getKsTime() {
            return ksTime;
        }

        public String getCurNameA() {
            return curNameA;
        }

        public String getCurNameB() {
            return curNameB;
        }

        public String getCurNameC() {
            return curNameC;
        }

        public String getCurNameD() {
            return curNameD;
        }

        public String getCurCodeA() {
            return curCodeA;
        }

        public String getCurCodeB() {
            return curCodeB;
        }

        public String getCurCodeC() {
            return curCodeC;
        }

        public String getCurCodeD() {
            return curCodeD;
        }
    }

    public class ExamPeriodsList implements Serializable {

        /**
         * kjName and kj_name are distinct fields, so a reader may need to check both.
         */
        private String kjName;
        private String kj_name;

        public String getKjName() {
            return kjName;
        }

        public String getKj_name() {
            return kj_name;
        }
    }
}
