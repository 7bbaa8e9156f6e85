/*
 * Carries one record as a flat serializable bean, pairing int id, type and pay-status fields with
 * text fields for title, two prices, pay time and image. Every accessor just reads or writes its
 * field, with no checks or conversion.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 兑换记录
 */
public class ExchangeRecordInfo implements Serializable {
    private static final long serialVersionUID = -173474221942801602L;
    private int object_id;
    private int object_type;
    /**
     * An int that reads as 0 when never set; this class defines and checks no status values.
     */
    private int object_pay_status;
    private String object_title;
    /**
     * Both prices stay Strings, so any arithmetic or comparison needs the caller to parse them
     * first; text that cannot be parsed is stored without error.
     */
    private String object_price;
    private String object_score_price;
    private String object_pay_time;
    private String object_image;

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public String getObject_title() {
        return object_title;
    }

    public void setObject_title(String object_title) {
        this.object_title = object_title;
    }

    public String getObject_price() {
        return object_price;
    }

    public void setObject_price(String object_price) {
        this.object_price = object_price;
    }

    public String getObject_score_price() {
        return object_score_price;
    }

    public void setObject_score_price(String object_score_price) {
        this.object_score_price = object_score_price;
    }

    public int getObject_pay_status() {
        return object_pay_status;
    }

    public void setObject_pay_status(int object_pay_status) {
        this.object_pay_status = object_pay_status;
    }

    public String getObject_pay_time() {
        return object_pay_time;
    }

    public void setObject_pay_time(String object_pay_time) {
        this.object_pay_time = object_pay_time;
    }

    public String getObject_image() {
        return object_image;
    }

    public void setObject_image(String object_image) {
        this.object_image = object_image;
    }
   
    
}
