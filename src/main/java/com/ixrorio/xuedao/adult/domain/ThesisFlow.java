/*
 * Describes the state of a thesis workflow: a numeric status with its display title, the thesis
 * title, the student's phone and mail fields, and the assigned teacher's id, name, phone and
 * email. Every field is read through a getter and none has a setter. The teacher id is a String
 * while the status is an int.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 论文流程
 */
public class ThesisFlow implements Serializable {

    private int status;
    private String status_title;
    private String lw_title;
    private String student_phone;
    private String student_eamil;
    private String teach_id;
    private String teach_name;
    private String teach_phone;
    private String teach_email;

    public int getStatus() {
        return status;
    }

    public String getStatus_title() {
        return status_title;
    }

    public String getLw_title() {
        return lw_title;
    }

    public String getStudent_phone() {
        return student_phone;
    }

    public String getStudent_eamil() {
        return student_eamil;
    }

    public String getTeach_id() {
        return teach_id;
    }

    public String getTeach_name() {
        return teach_name;
    }

    public String getTeach_phone() {
        return teach_phone;
    }

    public String getTeach_email() {
        return teach_email;
    }
}
