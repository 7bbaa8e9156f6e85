/*
 * One selectable major, given as subject_id and subject_title strings that are read only through
 * getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 可转专业
 */
public class MajorAll implements Serializable {

    private String subject_id;
    private String subject_title;

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_title() {
        return subject_title;
    }
}
