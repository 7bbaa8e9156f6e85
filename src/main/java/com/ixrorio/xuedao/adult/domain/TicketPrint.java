/*
 * Carries a single integer isPrint flag for exam-ticket printing, read through its only getter.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 准考证打印
 */
public class TicketPrint implements Serializable {

    private int isPrint;

    public int getIsPrint() {
        return isPrint;
    }
}
