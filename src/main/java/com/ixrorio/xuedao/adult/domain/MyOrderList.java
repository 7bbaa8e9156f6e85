/*
 * Groups ordered subjects under one semester: a title and a time string, plus a subject_list of
 * entries. Each entry has an id, code, title, image location, price, cost type and power.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单(按学期)
 */
public class MyOrderList implements Serializable {

    private String semester_title;
    private String semester_time;
    private List<MyOrderListInfo> subject_list;

    public String getSemester_title() {
        return semester_title;
    }

    public String getSemester_time() {
        return semester_time;
    }

    public List<MyOrderListInfo> getSubject_list() {
        return subject_list;
    }

    /**
     * A non-static inner class, so each entry refers back to the MyOrderList that encloses it.
     */
    public class MyOrderListInfo implements Serializable {

        private int subject_id;
        private String subject_code;
        private String subject_title;
        private String subject_image_cos;
        /**
         * The price is kept as a String, not a number, so callers must parse it before any
         * arithmetic.
         */
        private String subject_price;
        /**
         * cost_type and power are plain ints with no meaning fixed here; unset values read 0.
         */
        private int cost_type;
        private int power;

        public int getSubject_id() {
            return subject_id;
        }

        public String getSubject_code() {
            return subject_code;
        }

        public String getSubject_title() {
            return subject_title;
        }

        public String getSubject_image_cos() {
            return subject_image_cos;
        }

        public String getSubject_price() {
            return subject_price;
        }

        public int getCost_type() {
            return cost_type;
        }

        public int getPower() {
            return power;
        }
    }
}
