/*
 * Describes one requested change to a student record: the type, the old and new values, whether it
 * is a photo, a photo type and an upload key.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 学籍信息修改项
 */
public class StudentDetailsAmend implements Serializable {

    private String amend_type;
    private String original_info;
    private String amend_info;
    private boolean is_photo;
    /**
     * The constructor does not set photo_type and no setter exists, so for objects built through
     * the constructor it stays 0.
     */
    private int photo_type;
    private String upload_key;

    public StudentDetailsAmend(String amend_type, String original_info, String amend_info, boolean is_photo, String upload_key) {
        this.amend_type = amend_type;
        this.original_info = original_info;
        this.amend_info = amend_info;
        this.is_photo = is_photo;
        this.upload_key = upload_key;
    }

    public String getAmend_type() {
        return amend_type;
    }

    public String getOriginal_info() {
        return original_info;
    }

    public String getAmend_info() {
        return amend_info;
    }

    public boolean getIs_photo() {
        return is_photo;
    }

    public int getPhoto_type() {
        return photo_type;
    }

    public String getUpload_key() {
        return upload_key;
    }
}
