/*
 * Holds one date group of live courses: a date string and the list of courses on that date. Each
 * course carries live and course ids, a title, two image references, begin and end times as
 * strings, a playback id, cost and power values, a group id, teacher details and a list of
 * SubjectTeacher lecturers. The course type is a non-static inner class bound to its enclosing
 * LivingList, and all values are read only through getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表(按日期分组)
 */
public class LivingList implements Serializable {

    private List<LivingListInfo> list;
    /**
     * The date labels the whole group; each course has its own begin and end time strings but no
     * separate date field.
     */
    private String date;

    public List<LivingListInfo> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }

    public class LivingListInfo implements Serializable {

        private int live_id;
        private int course_id;
        private String course_title;
        private String course_img;
        private String course_img_cos;
        private String course_begin_time;
        private String course_end_time;
        private String course_playback_id;
        private int cost_type;
        private int power;
        private String group_id;
        private int teacher_id;
        private String teacher_name;
        private String teacher_photo_url_cos;
        /**
         * Holds a list of SubjectTeacher entries alongside the single-teacher teacher_* fields
         * above.
         */
        private List<SubjectTeacher> lecturer;

        public int getLive_id() {
            return live_id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCourse_img() {
            return course_img;
        }

        public String getCourse_img_cos() {
            return course_img_cos;
        }

        public String getCourse_begin_time() {
            return course_begin_time;
        }

        public String getCourse_end_time() {
            return course_end_time;
        }

        public String getCourse_playback_id() {
            return course_playback_id;
        }

        public int getCost_type() {
            return cost_type;
        }

        public int getPower() {
            return power;
        }

        public String getGroup_id() {
            return group_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_photo_url_cos() {
            return teacher_photo_url_cos;
        }

        public List<SubjectTeacher> getLecturer() {
            return lecturer;
        }
    }
}
