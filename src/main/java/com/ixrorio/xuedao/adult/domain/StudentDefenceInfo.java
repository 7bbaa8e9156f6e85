/*
 * Holds a teacher's name and user id, read-only; an unset id reads 0.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 答辩信息
 */
public class StudentDefenceInfo implements Serializable {

    private String teacher_name;
    private int teacher_user_id;

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getTeacher_user_id() {
        return teacher_user_id;
    }
}
