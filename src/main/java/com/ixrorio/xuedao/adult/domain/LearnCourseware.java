/*
 * Holds a study-center response with an int status, a wgCurr string and a list of courseware
 * items. Each item has a name, a URL, content text, a teacher name and a document type.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 学习中心课件
 */
public class LearnCourseware implements Serializable {

    private int status;
    private String wgCurr;
    private List<LearnCoursewareInfo> coursewareDOList;

    public int getStatus() {
        return status;
    }

    public String getWgCurr() {
        return wgCurr;
    }

    public List<LearnCoursewareInfo> getCoursewareDOList() {
        return coursewareDOList;
    }

    public class LearnCoursewareInfo implements Serializable {

        private String coursewareName;
        private String coursewareUrl;
        private String content;
        private String teachName;
        private String document_type;

        public String getCoursewareName() {
            return coursewareName;
        }

        public String getCoursewareUrl() {
            return coursewareUrl;
        }

        public String getContent() {
            return content;
        }

        public String getTeachName() {
            return teachName;
        }

        public String getDocument_type() {
            return document_type;
        }

        /**
         * The only setter, which lets a caller replace document_type in place; nothing in this
         * class writes the other item fields.
         */
        public void setDocument_type(String document_type) {
            this.document_type = document_type;
        }
    }
}
