/*
 * Holds a single String field, ktbg, which is read through its getter.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 实践报告详情
 */
public class PraxisReportDetails implements Serializable {

    private String ktbg;

    public String getKtbg() {
        return ktbg;
    }
}
