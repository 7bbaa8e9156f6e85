/*
 * Describes a teacher with two parallel sets of String fields, prefixed lecturer_ and teacher_,
 * each holding a name, an introduction and photo URLs. It also has a lecturer id.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 老师
 */
public class SubjectTeacher implements Serializable {

    private int lecturer_id;
    private String lecturer_name;
    private String lecturer_introduction;
    private String lecturer_photo_url;
    /**
     * lecturer_photo_url and lecturer_photo_url_cos are separate fields with no fallback between
     * them, so a caller choosing one must handle the other being null.
     */
    private String lecturer_photo_url_cos;
    private String teacher_name;
    private String teacher_introduction;
    private String teacher_photo_url_cos;

    public int getLecturer_id() {
        return lecturer_id;
    }

    public String getLecturer_name() {
        return lecturer_name;
    }

    public String getLecturer_introduction() {
        return lecturer_introduction;
    }

    public String getLecturer_photo_url() {
        return lecturer_photo_url;
    }

    public String getLecturer_photo_url_cos() {
        return lecturer_photo_url_cos;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_introduction() {
        return teacher_introduction;
    }

    public String getTeacher_photo_url_cos() {
        return teacher_photo_url_cos;
    }
}
