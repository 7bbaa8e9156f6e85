/*
 * Describes one document: an int id plus a title, description, size, type, two URL fields and
 * another id field, all Strings and read-only.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 教材/资料
 */
public class TextbookList implements Serializable {

    private int d_id;
    private String d_title;
    private String d_desc;
    /**
     * d_size is a String, so any numeric size comparison needs parsing first.
     */
    private String d_size;
    private String d_document_type;
    private String d_url;
    private String d_url_cos;
    private String d_baidu_id;

    public int getD_id() {
        return d_id;
    }

    public String getD_title() {
        return d_title;
    }

    public String getD_desc() {
        return d_desc;
    }

    public String getD_size() {
        return d_size;
    }

    public String getD_document_type() {
        return d_document_type;
    }

    public String getD_url() {
        return d_url;
    }

    public String getD_url_cos() {
        return d_url_cos;
    }

    public String getD_baidu_id() {
        return d_baidu_id;
    }
}
