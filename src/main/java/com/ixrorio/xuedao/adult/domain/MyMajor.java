/*
 * Holds a status code and a list of majors, each entry carrying an id, a code and a name as
 * Strings; only getters exist, so every field keeps whatever was put into it from outside this
 * class.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的专业
 */
public class MyMajor implements Serializable {

    private int status;
    private List<MyMajorList> list;

    public int getStatus() {
        return status;
    }

    public List<MyMajorList> getList() {
        return list;
    }

    /**
     * A non-static inner class, so each entry holds a hidden reference to its enclosing MyMajor,
     * and serializing an entry also serializes that wrapper.
     */
    public class MyMajorList implements Serializable {

        private String subjectId;
        private String subjectCode;
        private String subjectName;

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
