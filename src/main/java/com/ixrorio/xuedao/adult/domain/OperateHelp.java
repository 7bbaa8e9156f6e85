/*
 * Lists help items, each a title paired with a file_url String; only getters exist.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 操作帮助
 */
public class OperateHelp implements Serializable {

    private List<OperateHelpList> list;

    public List<OperateHelpList> getList() {
        return list;
    }

    public class OperateHelpList implements Serializable {

        private String help_title;
        /**
         * The URL is stored as given, and nothing here validates it.
         */
        private String file_url;

        public String getHelp_title() {
            return help_title;
        }

        public String getFile_url() {
            return file_url;
        }
    }
}
