/*
 * Holds notices in two lists of the same entry type, list and notifyList, next to a status code
 * and explain text. Entries are read-only except for their read flag, which callers can change in
 * place.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表
 */
public class NoticeList implements Serializable {

    private int status;
    private String explain;
    private List<NoticeListInfo> list;
    /**
     * Both lists share NoticeListInfo, so an entry from either list has the same getters, though
     * some of its fields may be unset and read null or 0.
     */
    private List<NoticeListInfo> notifyList;

    public int getStatus() {
        return status;
    }

    public String getExplain() {
        return explain;
    }

    public List<NoticeListInfo> getList() {
        return list;
    }

    public List<NoticeListInfo> getNotifyList() {
        return notifyList;
    }

    public class NoticeListInfo implements Serializable {

        private int message_id;
        private String message_title;
        private String title;
        private String content;
        private int message_read;

        public int getMessage_id() {
            return message_id;
        }

        public String getMessage_title() {
            return message_title;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getMessage_read() {
            return message_read;
        }

        /**
         * The only mutator in this file. It updates the read flag on an entry already held in a
         * list, so the change is seen by anyone sharing that list.
         */
        public void setMessage_read(int message_read) {
            this.message_read = message_read;
        }
    }
}
