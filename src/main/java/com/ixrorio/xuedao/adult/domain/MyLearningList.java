/*
 * Holds a learning-list response with an int errorcode, an errormsg string and a list of subjects.
 * Each subject has an object id and type, a code, a title, an image reference and an order id.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的学习(科目)
 */
public class MyLearningList implements Serializable {

    /**
     * The class does not interpret errorcode, so callers decide which values count as success
     * before reading list, which stays null until populated.
     */
    private int errorcode;
    private String errormsg;
    private List<MyLearningListInfo> list;

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<MyLearningListInfo> getList() {
        return list;
    }

    public class MyLearningListInfo implements Serializable {

        private int object_id;
        private int object_type;
        private String object_code;
        private String object_title;
        private String object_image_cos;
        private int order_id;

        public int getObject_id() {
            return object_id;
        }

        public int getObject_type() {
            return object_type;
        }

        public String getObject_code() {
            return object_code;
        }

        public String getObject_title() {
            return object_title;
        }

        public String getObject_image_cos() {
            return object_image_cos;
        }

        public int getOrder_id() {
            return order_id;
        }
    }
}
