/*
 * Models an online-exam listing response: an error code and message, a long enter_room_time, and a
 * result object that splits exam entries into time_in and time_out lists. Each entry describes one
 * subject's exam with ids, titles, an image, group start and end times as Strings, and two int
 * flags. The types nest three deep: OnlineExam holds OnlineExamList, which holds
 * OnlineExamListInfo.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 在线考试
 */
public class OnlineExam implements Serializable {

    private int errorcode;
    private String errormsg;
    /**
     * Kept as a long rather than an int, so values beyond the int range fit without overflow.
     */
    private long enter_room_time;
    /**
     * May be null when nothing filled it, so callers should check it before reading time_in or
     * time_out.
     */
    private OnlineExamList result;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public long getEnter_room_time() {
        return enter_room_time;
    }

    public OnlineExamList getResult() {
        return result;
    }

    public class OnlineExamList implements Serializable {

        private List<OnlineExamListInfo> time_in;
        private List<OnlineExamListInfo> time_out;

        public List<OnlineExamListInfo> getTime_in() {
            return time_in;
        }

        public List<OnlineExamListInfo> getTime_out() {
            return time_out;
        }

        /**
         * An inner class of an inner class. Each instance refers to its OnlineExamList, which in
         * turn refers to the OnlineExam, so serializing one entry carries the whole chain along.
         */
        public class OnlineExamListInfo implements Serializable {

            private int rule_id;
            private int subject_id;
            private String subject_code;
            private String subject_title;
            private String subject_img;
            private String exam_title;
            /**
             * Start and end times are Strings, so comparing them as times requires parsing by the
             * caller.
             */
            private String group_start_time;
            private String group_end_time;
            private int is_join_exam;
            private int ydxz_ischeck;

            public int getRule_id() {
                return rule_id;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public String getSubject_code() {
                return subject_code;
            }

            public String getSubject_title() {
                return subject_title;
            }

            public String getSubject_img() {
                return subject_img;
            }

            public String getExam_title() {
                return exam_title;
            }

            public String getGroup_start_time() {
                return group_start_time;
            }

            public String getGroup_end_time() {
                return group_end_time;
            }

            public int getIs_join_exam() {
                return is_join_exam;
            }

            public int getYdxz_ischeck() {
                return ydxz_ischeck;
            }
        }
    }
}
