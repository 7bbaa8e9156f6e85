/*
 * Read-only holder for an application's apply_type, apply_time, apply_reason and status; the class
 * assigns no field itself, so unset values read as 0 or null.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 异动申请记录
 */
public class AlterApplyRecord implements Serializable {

    private int apply_type;
    private String apply_time;
    private String apply_reason;
    private String status;

    public int getApply_type() {
        return apply_type;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getApply_reason() {
        return apply_reason;
    }

    public String getStatus() {
        return status;
    }
}
