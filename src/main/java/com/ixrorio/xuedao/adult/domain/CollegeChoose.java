/*
 * Holds a list of CollegeChooseInfo entries, each with integer project_type and project_release
 * plus project_title and project_image_cos strings.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 院校列表
 */
public class CollegeChoose implements Serializable {

    private List<CollegeChooseInfo> list;

    public List<CollegeChooseInfo> getList() {
        return list;
    }

    /**
     * This is a non-static inner class, so every entry carries a hidden reference to its enclosing
     * CollegeChoose.
     */
    public class CollegeChooseInfo implements Serializable {

        private int project_type;
        private String project_title;
        private String project_image_cos;
        private int project_release;

        public int getProject_type() {
            return project_type;
        }

        public String getProject_title() {
            return project_title;
        }

        public String getProject_image_cos() {
            return project_image_cos;
        }

        public int getProject_release() {
            return project_release;
        }
    }
}
