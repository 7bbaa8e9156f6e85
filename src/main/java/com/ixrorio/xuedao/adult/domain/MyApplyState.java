/*
 * Describes the state of one application: its id and type, an overall status, kf and cw statuses
 * with their reasons, a zd reason, the applicant's reason and bz note, several time strings, a
 * target subject, and a ChangeDetail with personal fields. Only the three status strings have
 * setters, so a caller can update them in place while everything else stays as loaded. Both inner
 * types are non-static and keep a reference to their enclosing MyApplyState.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 我的申请状态
 */
public class MyApplyState implements Serializable {

    private int apply_id;
    /**
     * apply_type is an int, and the class does not map its values to the detail fields, so the
     * caller decides whether change_detail or the subject fields apply.
     */
    private int apply_type;
    private String status;
    private String kf_status;
    private String cw_status;
    private String kf_reason;
    private String cw_reason;
    private String zd_reason;
    private String apply_reason;
    private String apply_bz;
    private String apply_time;
    private String apply_ks_time;
    private String apply_js_time;
    /**
     * The new subject id is an int while its name is a string; either may be unset, which reads as
     * 0 or null.
     */
    private int apply_subject_new_id;
    private String apply_subject_new_name;
    private ChangeDetail change_detail;

    public int getApply_id() {
        return apply_id;
    }

    public int getApply_type() {
        return apply_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKf_status() {
        return kf_status;
    }

    public void setKf_status(String kf_status) {
        this.kf_status = kf_status;
    }

    public String getCw_status() {
        return cw_status;
    }

    public void setCw_status(String cw_status) {
        this.cw_status = cw_status;
    }

    public String getKf_reason() {
        return kf_reason;
    }

    public String getCw_reason() {
        return cw_reason;
    }

    public String getZd_reason() {
        return zd_reason;
    }

    public String getApply_reason() {
        return apply_reason;
    }

    public String getApply_bz() {
        return apply_bz;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getApply_ks_time() {
        return apply_ks_time;
    }

    public String getApply_js_time() {
        return apply_js_time;
    }

    public int getApply_subject_new_id() {
        return apply_subject_new_id;
    }

    public String getApply_subject_new_name() {
        return apply_subject_new_name;
    }

    public ChangeDetail getChange_detail() {
        return change_detail;
    }

    public class ChangeDetail implements Serializable {

        /**
         * Field names mix upper and lower case, and each getter follows its field's spelling
         * exactly, for example getUSER_NAME next to getUser_name_py.
         */
        private String USER_NAME;
        private String user_name_py;
        private String USER_SEX;
        private String USER_PHONE;
        private String address;
        private String remarks;

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public String getUser_name_py() {
            return user_name_py;
        }

        public String getUSER_SEX() {
            return USER_SEX;
        }

        public String getUSER_PHONE() {
            return USER_PHONE;
        }

        public String getAddress() {
            return address;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    public class CorrectDetail implements Serializable {

        private String correct_title;
        private String correct_content;

        /**
         * Built directly from a title and a content string. Because it is an inner class, it must
         * be created through an existing MyApplyState, as in state.new CorrectDetail(t, c).
         */
        public CorrectDetail(String correct_title, String correct_content) {
            this.correct_title = correct_title;
            this.correct_content = correct_content;
        }

        public String getCorrect_title() {
            return correct_title;
        }

        public String getCorrect_content() {
            return correct_content;
        }
    }
}
