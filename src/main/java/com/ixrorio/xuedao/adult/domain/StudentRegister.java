/*
 * Holds a graduate registration record: many String fields named by short codes, an int
 * provinceId, a nested BydjInfo with an id and a province name, and a grjl list of resume entries.
 * The top-level fields and BydjInfo are read-only. Resume entries have setters, so callers can
 * edit them in place.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 毕业生登记信息
 */
public class StudentRegister implements Serializable {

    private String address;
    private String bydjId;
    /**
     * May be null, so check it before reading bydj_id or province_name.
     */
    private BydjInfo bydj_info;
    private String byxx;
    private String egjlhcf;
    /**
     * The getter returns the stored list itself, so edits made through StudentRegisterResume
     * setters on its elements show up for every holder of this object.
     */
    private List<StudentRegisterResume> grjl;
    private String jkStatus;
    /**
     * provinceId is an int at the top level while BydjInfo carries province_name, and nothing here
     * keeps the two consistent.
     */
    private int provinceId;
    private String tcfm;
    private String userPhone;
    private String yjymc;
    private String ywbIds;
    private String ywbName;
    private String zgxl;
    private String zwjd;
    private String zzmm;

    public String getAddress() {
        return address;
    }

    public String getBydjId() {
        return bydjId;
    }

    public BydjInfo getBydj_info() {
        return bydj_info;
    }

    public String getByxx() {
        return byxx;
    }

    public String getEgjlhcf() {
        return egjlhcf;
    }

    public List<StudentRegisterResume> getGrjl() {
        return grjl;
    }

    public String getJkStatus() {
        return jkStatus;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getTcfm() {
        return tcfm;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getYjymc() {
        return yjymc;
    }

    public String getYwbIds() {
        return ywbIds;
    }

    public String getYwbName() {
        return ywbName;
    }

    public String getZgxl() {
        return zgxl;
    }

    public String getZwjd() {
        return zwjd;
    }

    public String getZzmm() {
        return zzmm;
    }

    public class BydjInfo implements Serializable {

        private int bydj_id;
        private String province_name;

        public int getBydj_id() {
            return bydj_id;
        }

        public String getProvince_name() {
            return province_name;
        }
    }

    public class StudentRegisterInfo implements Serializable {
    }

    /**
     * Each entry has three String fields, qzsj, xxgz and zw, each with a getter and a setter; it
     * is non-static, so it refers to its enclosing StudentRegister.
     */
    public class StudentRegisterResume implements Serializable {

        private String qzsj;
        private String xxgz;
        private String zw;

        public String getQzsj() {
            return qzsj;
        }

        public void setQzsj(String qzsj) {
            this.qzsj = qzsj;
        }

        public String getXxgz() {
            return xxgz;
        }

        public void setXxgz(String xxgz) {
            this.xxgz = xxgz;
        }

        public String getZw() {
            return zw;
        }

        public void setZw(String zw) {
            this.zw = zw;
        }
    }
}
