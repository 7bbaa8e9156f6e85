/*
 * Holds score results: a status code and three lists, list, cjlist and lscjlist, all of the same
 * StudentResultInfo type. Each entry has a course code and title, a score String, an int types, an
 * exam time, and the Strings curName, curCode, bksjA and ksjcA.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 成绩
 */
public class StudentResult implements Serializable {

    private int status;
    /**
     * The three lists share one element type, so any entry may have only some fields filled; unset
     * Strings read null and types reads 0.
     */
    private List<StudentResultInfo> list;
    private List<StudentResultInfo> cjlist;
    private List<StudentResultInfo> lscjlist;

    public int getStatus() {
        return status;
    }

    public List<StudentResultInfo> getList() {
        return list;
    }

    public List<StudentResultInfo> getCjlist() {
        return cjlist;
    }

    public List<StudentResultInfo> getLscjlist() {
        return lscjlist;
    }

    public class StudentResultInfo implements Serializable {

        private String course_code;
        private String course_title;
        /**
         * Score is a String, so any sorting or comparison by value needs parsing.
         */
        private String score;
        /**
         * types is a primitive int with no meaning fixed here, so an unset value cannot be told
         * apart from a real 0.
         */
        private int types;
        private String exam_time;
        private String curName;
        private String curCode;
        private String bksjA;
        private String ksjcA;

        public String getCourse_code() {
            return course_code;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getScore() {
            return score;
        }

        public int getTypes() {
            return types;
        }

        public String getExam_time() {
            return exam_time;
        }

        public String getCurName() {
            return curName;
        }

        public String getCurCode() {
            return curCode;
        }

        public String getBksjA() {
            return bksjA;
        }

        public String getKsjcA() {
            return ksjcA;
        }
    }
}
