/*
 * Carries a list of exam entries that are read only through getters; each entry holds a course
 * name, a course code, a ksDate and a kdName, all as strings.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 报考信息查询
 */
public class ExamEnterQuery implements Serializable {

    private List<ExamEnterQueryList> list;

    public List<ExamEnterQueryList> getList() {
        return list;
    }

    /**
     * A non-static inner class, so each entry keeps a hidden reference to the ExamEnterQuery that
     * encloses it.
     */
    public class ExamEnterQueryList implements Serializable {

        private String curName;
        private String curCode;
        private String ksDate;
        private String kdName;

        public String getCurName() {
            return curName;
        }

        public String getCurCode() {
            return curCode;
        }

        public String getKsDate() {
            return ksDate;
        }

        public String getKdName() {
            return kdName;
        }
    }
}
