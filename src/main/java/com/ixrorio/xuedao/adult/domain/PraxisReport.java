/*
 * Holds an id, an int ss and a title, all read-only; the ints read 0 when not filled.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 实践报告(作业)
 */
public class PraxisReport implements Serializable {

    private int mysjbgid;
    private int ss;
    private String title;

    public int getMysjbgid() {
        return mysjbgid;
    }

    public int getSs() {
        return ss;
    }

    public String getTitle() {
        return title;
    }
}
