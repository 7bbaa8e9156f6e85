/*
 * Groups subjects under a class-type title with a subject_num count and a list of
 * SubjectList.SubjectListInfo; subject_num is stored apart and not checked against the list size.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 科目分类
 */
public class SubjectObject implements Serializable {

    private int subject_num;
    private String class_type_title;
    private List<SubjectList.SubjectListInfo> subject_list;

    public int getSubject_num() {
        return subject_num;
    }

    public String getClass_type_title() {
        return class_type_title;
    }

    public List<SubjectList.SubjectListInfo> getSubject_list() {
        return subject_list;
    }
}
