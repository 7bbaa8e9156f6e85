/*
 * Wraps a list of BlindWriteApplyList entries, each with a course name and code plus status,
 * zcDate, zsZkz, kscj and zddjsqUrl strings. getList returns the list as stored, or null if it was
 * never assigned.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 盲写申请
 */
public class BlindWriteApply implements Serializable {

    private List<BlindWriteApplyList> list;

    public List<BlindWriteApplyList> getList() {
        return list;
    }

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to an enclosing
     * BlindWriteApply and is serialized together with it.
     */
    public class BlindWriteApplyList implements Serializable {

        private String curName;
        private String curCode;
        private String status;
        private String zcDate;
        private String zsZkz;
        private String kscj;
        private String zddjsqUrl;

        public String getCurName() {
            return curName;
        }

        public String getCurCode() {
            return curCode;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Unlike curName and curCode, these fields have setters, so an entry can be changed in
         * place after loading.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getZcDate() {
            return zcDate;
        }

        public void setZcDate(String zcDate) {
            this.zcDate = zcDate;
        }

        public String getZsZkz() {
            return zsZkz;
        }

        public void setZsZkz(String zsZkz) {
            this.zsZkz = zsZkz;
        }

        public String getKscj() {
            return kscj;
        }

        public void setKscj(String kscj) {
            this.kscj = kscj;
        }

        public void setZddjsqUrl(String zddjsqUrl) {
            this.zddjsqUrl = zddjsqUrl;
        }
    }
}
