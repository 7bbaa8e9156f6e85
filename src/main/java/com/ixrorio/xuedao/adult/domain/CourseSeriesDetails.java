/*
 * Holds one series' image and two lists: CourseDetails entries with id, title, cost_type,
 * play_time, time and progress, and CourseSeriesTeacher entries with a name and a photo. Both
 * nested types are non-static inner classes, so each element keeps a hidden reference to its
 * enclosing CourseSeriesDetails and is serialized together with it.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 课程系列详情
 */
public class CourseSeriesDetails implements Serializable {

    private String course_type_image_cos;
    private List<CourseDetails> course;
    private List<CourseSeriesTeacher> lecturer;

    public String getCourse_type_image_cos() {
        return course_type_image_cos;
    }

    public List<CourseDetails> getCourse() {
        return course;
    }

    public List<CourseSeriesTeacher> getLecturer() {
        return lecturer;
    }

    public class CourseDetails implements Serializable {

        private int course_id;
        private String course_title;
        private int cost_type;
        private String play_time;
        private String time;
        /**
         * progress, like play_time and time, is kept as a String, so any arithmetic on it requires
         * parsing first.
         */
        private String progress;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public int getCost_type() {
            return cost_type;
        }

        public String getPlay_time() {
            return play_time;
        }

        public String getTime() {
            return time;
        }

        public String getProgress() {
            return progress;
        }
    }

    public class CourseSeriesTeacher implements Serializable {

        private String lecturer_name;
        private String lecturer_photo_url_cos;

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getLecturer_photo_url_cos() {
            return lecturer_photo_url_cos;
        }
    }
}
