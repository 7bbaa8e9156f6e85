/*
 * Carries a count, num, next to a list of course entries with id, title, image location, section
 * count and progress. num is stored on its own, and nothing here checks it against the list size.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的课程/回放
 */
public class MyPlayback implements Serializable {

    private int num;
    private List<MyPlaybackList> list;

    public int getNum() {
        return num;
    }

    public List<MyPlaybackList> getList() {
        return list;
    }

    public class MyPlaybackList implements Serializable {

        private int course_id;
        private String course_title;
        private String course_image_url_cos;
        private int course_section;
        /**
         * Progress arrives as a String, so any numeric use needs parsing by the caller.
         */
        private String progress;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCourse_image_url_cos() {
            return course_image_url_cos;
        }

        public int getCourse_section() {
            return course_section;
        }

        public String getProgress() {
            return progress;
        }
    }
}
