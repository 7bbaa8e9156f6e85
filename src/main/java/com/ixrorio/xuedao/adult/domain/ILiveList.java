/*
 * Wraps a list of interactive live sessions. Each session has an id, a title, an intro, an image
 * reference, begin and end times as strings, a lecturer name, a user id and an is_review flag.
 * Only is_review has a setter, so it is the one value a caller can change in place after the
 * object is built.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 互动直播列表
 */
public class ILiveList implements Serializable {

    private List<ILiveListInfo> list;

    public List<ILiveListInfo> getList() {
        return list;
    }

    public class ILiveListInfo implements Serializable {

        private int interactive_live_id;
        private String interactive_live_title;
        private String interactive_live_intro;
        private String interactive_live_image_cos;
        private String interactive_live_begin_time;
        private String interactive_live_end_time;
        private String lecturer_name;
        /**
         * user_id is a String here, unlike the int session id, so comparing it with numeric ids
         * needs a conversion.
         */
        private String user_id;
        private int is_review;

        public int getInteractive_live_id() {
            return interactive_live_id;
        }

        public String getInteractive_live_title() {
            return interactive_live_title;
        }

        public String getInteractive_live_intro() {
            return interactive_live_intro;
        }

        public String getInteractive_live_image_cos() {
            return interactive_live_image_cos;
        }

        public String getInteractive_live_begin_time() {
            return interactive_live_begin_time;
        }

        public String getInteractive_live_end_time() {
            return interactive_live_end_time;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getIs_review() {
            return is_review;
        }

        public void setIs_review(int is_review) {
            this.is_review = is_review;
        }
    }
}
