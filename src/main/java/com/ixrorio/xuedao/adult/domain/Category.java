/*
 * Holds a list of CategoryInfo entries, each pairing an integer class_level_id with its
 * class_level_title; unset values read as 0 or null.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 分类(层次)
 */
public class Category implements Serializable {

    private List<CategoryInfo> list;

    public List<CategoryInfo> getList() {
        return list;
    }

    public class CategoryInfo implements Serializable {

        private int class_level_id;
        private String class_level_title;

        public int getClass_level_id() {
            return class_level_id;
        }

        public String getClass_level_title() {
            return class_level_title;
        }
    }
}
