/*
 * Holds the user's live sessions as a list; each has an id, a title, start and end times as
 * strings and an is_study_live int, all read only through getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的直播
 */
public class MyLive implements Serializable {

    private List<MyLiveList> list;

    public List<MyLiveList> getList() {
        return list;
    }

    public class MyLiveList implements Serializable {

        private int live_id;
        private String live_title;
        private String live_start_time;
        private String live_end_time;
        /**
         * Stored as an int rather than a boolean, and the class gives its values no meaning.
         */
        private int is_study_live;

        public int getLive_id() {
            return live_id;
        }

        public String getLive_title() {
            return live_title;
        }

        public String getLive_start_time() {
            return live_start_time;
        }

        public String getLive_end_time() {
            return live_end_time;
        }

        public int getIs_study_live() {
            return is_study_live;
        }
    }
}
