/*
 * Holds one subject title, s_title, which is readable only through getS_title.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 班级的科目
 */
public class ClassSubject implements Serializable {

    private String s_title;

    public String getS_title() {
        return s_title;
    }
}
