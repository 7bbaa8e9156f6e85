/*
 * Holds the user's points balance as an int, together with a list of goods. Each good is described
 * by an id, a type, a title, an image, a cash price, a points price and a pay status.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商品
 */
public class IntegralCourse implements Serializable {

    private int my_integral;
    private List<IntegralCourseInfo> goods_list;

    public int getMy_integral() {
        return my_integral;
    }

    public List<IntegralCourseInfo> getGoods_list() {
        return goods_list;
    }

    public class IntegralCourseInfo implements Serializable {

        private int object_id;
        private int object_type;
        private String object_title;
        private String object_image;
        /**
         * Both prices are strings, so comparing them with my_integral or doing arithmetic needs
         * parsing, and parsing fails on non-numeric text.
         */
        private String object_price;
        private String object_score_price;
        private int object_pay_status;

        public int getObject_id() {
            return object_id;
        }

        public int getObject_type() {
            return object_type;
        }

        public String getObject_title() {
            return object_title;
        }

        public String getObject_image() {
            return object_image;
        }

        public String getObject_price() {
            return object_price;
        }

        public String getObject_score_price() {
            return object_score_price;
        }

        public int getObject_pay_status() {
            return object_pay_status;
        }
    }
}
