/*
 * Groups ClassListInfo entries under one class_type_title together with class_num, and nothing
 * here keeps class_num equal to the size of class_list.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 班级分类
 */
public class ClassList implements Serializable {

    private String class_type_title;
    private int class_num;
    private List<ClassListInfo> class_list;

    public String getClass_type_title() {
        return class_type_title;
    }

    public int getClass_num() {
        return class_num;
    }

    public List<ClassListInfo> getClass_list() {
        return class_list;
    }
}
