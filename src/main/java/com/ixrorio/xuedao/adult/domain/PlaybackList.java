/*
 * Holds a count, num, and a list of courses. Each course has an id, a title, two image fields, a
 * play-time String and a cost type.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 课程(回放)列表
 */
public class PlaybackList implements Serializable {

    private int num;
    private List<PlaybackListInfo> list;

    public int getNum() {
        return num;
    }

    public List<PlaybackListInfo> getList() {
        return list;
    }

    public class PlaybackListInfo implements Serializable {

        private int course_id;
        private String course_title;
        /**
         * course_image and course_image_cos are two independent fields; nothing here picks one
         * over the other or falls back when one is null.
         */
        private String course_image;
        private String course_image_cos;
        /**
         * Play time is a String, so any duration or date handling happens in the caller.
         */
        private String course_play_time;
        private int cost_type;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCourse_image() {
            return course_image;
        }

        public String getCourse_image_cos() {
            return course_image_cos;
        }

        public String getCourse_play_time() {
            return course_play_time;
        }

        public int getCost_type() {
            return cost_type;
        }
    }
}
