/*
 * Holds plist, a list of CurriculumList entries, each with integer id and pkKs plus curName,
 * curCode, teacherName and pkWeek strings.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 课程表
 */
public class Curriculum implements Serializable {

    private List<CurriculumList> plist;

    public List<CurriculumList> getPlist() {
        return plist;
    }

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to its
     * Curriculum and is serialized together with it.
     */
    public class CurriculumList implements Serializable {

        private int id;
        private String curName;
        private String curCode;
        private String teacherName;
        private int pkKs;
        private String pkWeek;

        public int getId() {
            return id;
        }

        public String getCurName() {
            return curName;
        }

        public String getCurCode() {
            return curCode;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public int getPkKs() {
            return pkKs;
        }

        public String getPkWeek() {
            return pkWeek;
        }
    }
}
