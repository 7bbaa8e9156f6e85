/*
 * One points-history entry with explain, quota and time strings, read only through getters; quota
 * has to be parsed before any arithmetic.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 积分明细
 */
public class IntegralDetailsInfo implements Serializable {

    private String explain;
    private String quota;
    private String time;

    public String getExplain() {
        return explain;
    }

    public String getQuota() {
        return quota;
    }

    public String getTime() {
        return time;
    }
}
