/*
 * Holds a count, num, and a list of CourseSeriesList entries, each with an integer course_type_id
 * plus title, image, cct_lecturer_name and course_total strings.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 课程系列
 */
public class CourseSeries implements Serializable {

    /**
     * num is stored separately from list, and nothing here keeps it equal to the list's size.
     */
    private int num;
    private List<CourseSeriesList> list;

    public int getNum() {
        return num;
    }

    public List<CourseSeriesList> getList() {
        return list;
    }

    public class CourseSeriesList implements Serializable {

        private int course_type_id;
        private String course_type_title;
        private String course_type_image_cos;
        private String cct_lecturer_name;
        private String course_total;

        public int getCourse_type_id() {
            return course_type_id;
        }

        public String getCourse_type_title() {
            return course_type_title;
        }

        public String getCourse_type_image_cos() {
            return course_type_image_cos;
        }

        public String getCct_lecturer_name() {
            return cct_lecturer_name;
        }

        /**
         * course_total is a String, so any numeric use requires the caller to parse it.
         */
        public String getCourse_total() {
            return course_total;
        }
    }
}
