/*
 * Holds one serializable contact record: an int status, string contact fields that are stored and
 * returned unchanged, and one nested ServiceContactInfo with its own four string fields.
 * getSchoolDO creates and stores an empty nested object the first time it is read, so it never
 * returns null.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

public class ServiceContact implements Serializable {
    /**
     * Fixed stream identifier. Changing it makes data serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2603396876114258932L;
    private int status;
    private ServiceContactInfo schoolDO;
    private String tel;
    private String qq;
    private String linkman;
    private String telefax;
    private String jwxm;
    private String jwlxdh;
    private String jwsj;
    private String jwqq;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ServiceContactInfo getSchoolDO() {
        // The created object is kept in the field, so a read changes state. After one getSchoolDO
        // call, serializing writes an empty nested object where null was before; setSchoolDO(null)
        // undoes this.
        if (this.schoolDO == null) {
            this.schoolDO = new ServiceContactInfo();
        }
        return this.schoolDO;
    }

    public void setSchoolDO(ServiceContactInfo schoolDO) {
        this.schoolDO = schoolDO;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing
     * ServiceContact. Serializing it therefore writes that outer object too, and outside code must
     * build it as contact.new ServiceContactInfo(). It declares no serialVersionUID, so the
     * serialization runtime computes one from the class shape.
     */
    public class ServiceContactInfo implements Serializable {
        private String xmfzrName;
        private String xmfzrPhone;
        private String xmfzrQq;
        private String xmfzrEmail;

        public String getXmfzrEmail() {
            return this.xmfzrEmail;
        }

        public void setXmfzrEmail(String xmfzrEmail) {
            this.xmfzrEmail = xmfzrEmail;
        }

        public String getXmfzrName() {
            return this.xmfzrName;
        }

        public void setXmfzrName(String xmfzrName) {
            this.xmfzrName = xmfzrName;
        }

        public String getXmfzrPhone() {
            return this.xmfzrPhone;
        }

        public void setXmfzrPhone(String xmfzrPhone) {
            this.xmfzrPhone = xmfzrPhone;
        }

        public String getXmfzrQq() {
            return this.xmfzrQq;
        }

        public void setXmfzrQq(String xmfzrQq) {
            this.xmfzrQq = xmfzrQq;
        }
    }

    public String getLinkman() {
        return this.linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTelefax() {
        return this.telefax;
    }

    public void setTelefax(String telefax) {
        this.telefax = telefax;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return this.qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getJwxm() {
        return this.jwxm;
    }

    public void setJwxm(String jwxm) {
        this.jwxm = jwxm;
    }

    public String getJwlxdh() {
        return this.jwlxdh;
    }

    public void setJwlxdh(String jwlxdh) {
        this.jwlxdh = jwlxdh;
    }

    public String getJwsj() {
        return this.jwsj;
    }

    public void setJwsj(String jwsj) {
        this.jwsj = jwsj;
    }

    public String getJwqq() {
        return this.jwqq;
    }

    public void setJwqq(String jwqq) {
        this.jwqq = jwqq;
    }

}
