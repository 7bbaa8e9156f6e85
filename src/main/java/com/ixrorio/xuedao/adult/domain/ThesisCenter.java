/*
 * Wraps a thesis-center response as an integer code plus a nested info object with four string
 * fields, all exposed only through getters. The info type is a non-static inner class, so each
 * instance holds a reference to its enclosing ThesisCenter, and that outer object is serialized
 * along with it.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 论文中心
 */
public class ThesisCenter implements Serializable {

    private int code;
    private ThesisCenterInfo info;

    public int getCode() {
        return code;
    }

    public ThesisCenterInfo getInfo() {
        return info;
    }

    public class ThesisCenterInfo implements Serializable {

        private String ktbgwz;
        private String ktbggswz;
        private String bylwwz;
        private String bylwgswz;

        public String getKtbgwz() {
            return ktbgwz;
        }

        public String getKtbggswz() {
            return ktbggswz;
        }

        public String getBylwwz() {
            return bylwwz;
        }

        public String getBylwgswz() {
            return bylwgswz;
        }
    }
}
