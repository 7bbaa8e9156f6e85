/*
 * Holds one degree application as a serializable bag of mostly string fields. Four inner types
 * hold the nested records: the application detail, field entries, foreign-language score types and
 * provinces. Each list getter, and the getter for the nested detail, creates an empty instance on
 * first read when its field is null, stores it and returns it. Callers therefore get a shared
 * mutable object back, and their edits show through. Plain string and int getters return whatever
 * was set, including null or 0, and no method checks, converts or copies values between fields.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学位申请
 *
 */
public class DegreeApply implements Serializable {
    /**
     * 是否能被编辑
     */
    private int isEditXwyy;
    /**
     * 成绩
     */
    private String xwyycj;
    /**
     * Field is an int, so an object that was never given a value reports 0 here.
     */
    public int getIsEditXwyy() {
        return isEditXwyy;
    }

    public void setIsEditXwyy(int isEditXwyy) {
        this.isEditXwyy = isEditXwyy;
    }

    /**
     * Returns the stored list itself, creating and keeping an empty ArrayList when the field is
     * null; adding to the result changes this object, and the getter never returns null even after
     * the setter was passed null.
     */
    public List<ForeignType> getXwyycjTypeNameList() {
        if (xwyycjTypeNameList == null) {
            xwyycjTypeNameList = new ArrayList<>();
        }
        return xwyycjTypeNameList;
    }

    /**
     * Accepts null without complaint; the next call to the getter then replaces it with a new
     * empty list.
     */
    public void setXwyycjTypeNameList(List<ForeignType> xwyycjTypeNameList) {
        this.xwyycjTypeNameList = xwyycjTypeNameList;
    }

    /**
     * Field declarations are spread between the accessors; Java lets a field be used above its
     * declaration, so their placement here has no effect.
     */
    private String averJc;
    private String lwcj;
    private List<ForeignType> xwyycjTypeNameList;
    /**
     * Fixed stream identifier: Java serialization keeps reading previously written objects after
     * fields are added or removed as long as this value stays the same, and changing it makes
     * those objects unreadable.
     */
    private static final long serialVersionUID = 6076962947298766132L;
    private String status;
    private String rxsj;
    private String xwStudentPhotoUrl;
    private String xwyyDate;
    private String ywbIds;
    private String address;
    private String birthday;

    public String getWgCurr() {
        return wgCurr;
    }

    public void setWgCurr(String wgCurr) {
        this.wgCurr = wgCurr;
    }

    private String wgCurr;
    private String byMonth;
    private String byYear;
    private String egjlhcf;
    private String kssf;
    private String provinceId;
    private String provinceName;
    private String remarks;
    private String rxMonth;
    private String rxYear;
    private String unit;
    private String userPhone;
    private String xwByzsUrl;//毕业证书图片
    private String xwZshgzUrl;//学位证图片
    private String xwsqId;//学位申请表id
    private int xwyycjType;//学位英语成绩类型ID
    private String xwyycjTypeName;//学位英语成绩
    private String yjymc;
    private String yxkml;

    private String zwjd;
    private String studentid;

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    /**
     * Same lazy pattern as the lists: on a null field a new DegreeApplyInfo is created with this
     * object as its enclosing instance, stored and returned, so repeated calls return the same
     * object.
     */
    public DegreeApplyInfo getExamXwsqbDO() {
        if (examXwsqbDO == null) {
            examXwsqbDO = new DegreeApplyInfo();
        }
        return examXwsqbDO;
    }

    public void setExamXwsqbDO(DegreeApplyInfo examXwsqbDO) {
        this.examXwsqbDO = examXwsqbDO;
    }

    /**
     * Holds a separate set of fields that overlap the outer ones by name (kssf, byMonth, byYear,
     * rxMonth, rxYear, ywbIds, zwjd, xwyycj, xwyycjTypeName); nothing in this class copies between
     * the two, so setting one copy leaves the other unchanged.
     */
    private DegreeApplyInfo examXwsqbDO;
    private List<DegreeFields> xkmlDOList;

    /**
     * Lazily created like the other list getters: never null, and the live list is returned rather
     * than a copy.
     */
    public List<DegreeFields> getXkmlDOList() {
        if (xkmlDOList == null) {
            xkmlDOList = new ArrayList<>();
        }
        return xkmlDOList;
    }

    public void setXkmlDOList(List<DegreeFields> xkmlDOList) {
        this.xkmlDOList = xkmlDOList;
    }

    /**
     * Despite the singular name this returns a list of Province entries, created empty on first
     * read when null and returned live.
     */
    public List<Province> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    public void setProvince(List<Province> province) {
        this.province = province;
    }

    private List<Province> province;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getByMonth() {
        return byMonth;
    }

    public void setByMonth(String byMonth) {
        this.byMonth = byMonth;
    }

    public String getByYear() {
        return byYear;
    }

    public void setByYear(String byYear) {
        this.byYear = byYear;
    }

    public String getEgjlhcf() {
        return egjlhcf;
    }

    public void setEgjlhcf(String egjlhcf) {
        this.egjlhcf = egjlhcf;
    }

    /**
     * Element type is the nested StudentRegisterResume of StudentRegister; the list is created
     * empty on first read when null, and the same list is returned on every later call.
     */
    public List<StudentRegister.StudentRegisterResume> getmStudentRegisterResume() {
        if (mStudentRegisterResume == null) {
            mStudentRegisterResume = new ArrayList<>();
        }
        return mStudentRegisterResume;
    }

    public void setmStudentRegisterResume(List<StudentRegister.StudentRegisterResume> mStudentRegisterResume) {
        this.mStudentRegisterResume = mStudentRegisterResume;
    }

    private List<StudentRegister.StudentRegisterResume> mStudentRegisterResume;

    /**
     * Returns null when unset, unlike DegreeApplyInfo.getKssf, which turns null into an empty
     * string.
     */
    public String getKssf() {
        return kssf;
    }

    public void setKssf(String kssf) {
        this.kssf = kssf;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Unlike the other outer string getters, null is replaced by an empty string and that empty
     * string is stored, so after the first read the field itself is no longer null and
     * serialization writes the empty string.
     */
    public String getProvinceName() {
        if (provinceName == null) {
            provinceName = "";
        }
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRxMonth() {
        return rxMonth;
    }

    public void setRxMonth(String rxMonth) {
        this.rxMonth = rxMonth;
    }

    public String getRxYear() {
        return rxYear;
    }

    public void setRxYear(String rxYear) {

        this.rxYear = rxYear;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }


    public String getXwByzsUrl() {
        return xwByzsUrl;
    }

    public void setXwByzsUrl(String xwByzsUrl) {
        this.xwByzsUrl = xwByzsUrl;
    }

    public String getXwZshgzUrl() {
        return xwZshgzUrl;
    }

    public void setXwZshgzUrl(String xwZshgzUrl) {
        this.xwZshgzUrl = xwZshgzUrl;
    }

    public String getXwsqId() {
        return xwsqId;
    }

    public void setXwsqId(String xwsqId) {
        this.xwsqId = xwsqId;
    }

    /**
     * Like isEditXwyy this is a plain int, so the getter returns 0 both for a value never set and
     * for an explicit 0.
     */
    public int getXwyycjType() {
        return xwyycjType;
    }

    public void setXwyycjType(int xwyycjType) {
        this.xwyycjType = xwyycjType;
    }

    public String getXwyycjTypeName() {
        return xwyycjTypeName;
    }

    public void setXwyycjTypeName(String xwyycjTypeName) {
        this.xwyycjTypeName = xwyycjTypeName;
    }

    public String getYjymc() {
        return yjymc;
    }

    public void setYjymc(String yjymc) {
        this.yjymc = yjymc;
    }

    public String getYwbIds() {
        return ywbIds;
    }

    public void setYwbIds(String ywbIds) {
        this.ywbIds = ywbIds;
    }

    public String getYxkml() {
        return yxkml;
    }

    public void setYxkml(String yxkml) {
        this.yxkml = yxkml;
    }

    public String getZwjd() {
        return zwjd;
    }

    public void setZwjd(String zwjd) {
        this.zwjd = zwjd;
    }

    public String getXwStudentPhotoUrl() {
        return xwStudentPhotoUrl;
    }

    public void setXwStudentPhotoUrl(String xwStudentPhotoUrl) {
        this.xwStudentPhotoUrl = xwStudentPhotoUrl;
    }

    public String getRxsj() {
        return rxsj;
    }

    public void setRxsj(String rxsj) {
        this.rxsj = rxsj;
    }

    public String getXwyyDate() {
        return xwyyDate;
    }

    public void setXwyyDate(String xwyyDate) {
        this.xwyyDate = xwyyDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Named averJc here while DegreeApplyInfo uses averJcl; the two are separate fields and
     * neither getter reads the other.
     */
    public String getAverJc() {
        return averJc;
    }

    public void setAverJc(String averJc) {
        this.averJc = averJc;
    }

    /**
     * lwcj here and lwjc in DegreeApplyInfo are separate fields with different spellings, and no
     * code links them.
     */
    public String getLwcj() {
        return lwcj;
    }

    public void setLwcj(String lwcj) {
        this.lwcj = lwcj;
    }

    public String getXwyycj() {
        return xwyycj;
    }

    public void setXwyycj(String xwyycj) {
        this.xwyycj = xwyycj;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing DegreeApply and is created
     * through one, as getExamXwsqbDO does; serializing it also writes that enclosing object,
     * because the hidden outer reference is itself a serialized field.
     */
    public class DegreeApplyInfo implements Serializable{
        /**
         * Own identifier, independent of the outer class's value; keep it fixed so previously
         * serialized detail objects still read back.
         */
        private static final long serialVersionUID = -3910612354357127157L;
        private String kssf;
        private String mingzuName;
        private String xwyycj;//英语成绩
        private String id;//学位申请表id
        private String studentId;
        private String xwyycjTypeName;
        private String birthdayDate;
        private String byMonth;
        private String byYear;
        private String byxx;
        private String cjJobDate;
        private String createdBy;
        private String createdDate;
        private String enabledFlag;
        private String fzdwId;
        private String lwjc;
        private String rxMonth;
        private String rxYear;
        private String xkml;
        private String xkmlName;//课目类名字
        private String xwsqPhotoSrc;
        private String xwsqPhotoUrl;
        private String xwsqbkCertificateSrc;
        private String xwsqbkCertificateUrl;
        private String ywbIds;
        private String zkxwbh;
        private String zwjd;
        private String averJcl;
        private String auditStatus;

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAverJcl() {
            return averJcl;
        }

        public void setAverJcl(String averJcl) {
            this.averJcl = averJcl;
        }

        public String getBirthdayDate() {
            return birthdayDate;
        }

        public void setBirthdayDate(String birthdayDate) {
            this.birthdayDate = birthdayDate;
        }

        public String getByMonth() {
            return byMonth;
        }

        public void setByMonth(String byMonth) {
            this.byMonth = byMonth;
        }

        public String getByYear() {
            return byYear;
        }

        public void setByYear(String byYear) {
            this.byYear = byYear;
        }

        public String getByxx() {
            return byxx;
        }

        public void setByxx(String byxx) {
            this.byxx = byxx;
        }

        public String getCjJobDate() {
            return cjJobDate;
        }

        public void setCjJobDate(String cjJobDate) {
            this.cjJobDate = cjJobDate;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getEnabledFlag() {
            return enabledFlag;
        }

        public void setEnabledFlag(String enabledFlag) {
            this.enabledFlag = enabledFlag;
        }

        public String getFzdwId() {
            return fzdwId;
        }

        public void setFzdwId(String fzdwId) {
            this.fzdwId = fzdwId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The only getter in this inner class that substitutes a value: null becomes an empty
         * string, which is stored back into the field before returning.
         */
        public String getKssf() {
            if (kssf == null) {
                kssf = "";
            }
            return kssf;
        }

        public void setKssf(String kssf) {
            this.kssf = kssf;
        }

        public String getLwjc() {
            return lwjc;
        }

        public void setLwjc(String lwjc) {
            this.lwjc = lwjc;
        }

        public String getMingzuName() {
            return mingzuName;
        }

        public void setMingzuName(String mingzuName) {
            this.mingzuName = mingzuName;
        }

        public String getRxMonth() {
            return rxMonth;
        }

        public void setRxMonth(String rxMonth) {
            this.rxMonth = rxMonth;
        }

        public String getRxYear() {
            return rxYear;
        }

        public void setRxYear(String rxYear) {
            this.rxYear = rxYear;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getXkml() {
            return xkml;
        }

        public void setXkml(String xkml) {
            this.xkml = xkml;
        }

        public String getXkmlName() {
            return xkmlName;
        }

        public void setXkmlName(String xkmlName) {
            this.xkmlName = xkmlName;
        }

        public String getXwsqPhotoSrc() {
            return xwsqPhotoSrc;
        }

        public void setXwsqPhotoSrc(String xwsqPhotoSrc) {
            this.xwsqPhotoSrc = xwsqPhotoSrc;
        }

        public String getXwsqPhotoUrl() {
            return xwsqPhotoUrl;
        }

        public void setXwsqPhotoUrl(String xwsqPhotoUrl) {
            this.xwsqPhotoUrl = xwsqPhotoUrl;
        }

        public String getXwsqbkCertificateSrc() {
            return xwsqbkCertificateSrc;
        }

        public void setXwsqbkCertificateSrc(String xwsqbkCertificateSrc) {
            this.xwsqbkCertificateSrc = xwsqbkCertificateSrc;
        }

        public String getXwsqbkCertificateUrl() {
            return xwsqbkCertificateUrl;
        }

        public void setXwsqbkCertificateUrl(String xwsqbkCertificateUrl) {
            this.xwsqbkCertificateUrl = xwsqbkCertificateUrl;
        }

        public String getXwyycj() {
            return xwyycj;
        }

        public void setXwyycj(String xwyycj) {
            this.xwyycj = xwyycj;
        }

        public String getXwyycjTypeName() {
            return xwyycjTypeName;
        }

        public void setXwyycjTypeName(String xwyycjTypeName) {
            this.xwyycjTypeName = xwyycjTypeName;
        }

        public String getYwbIds() {
            return ywbIds;
        }

        public void setYwbIds(String ywbIds) {
            this.ywbIds = ywbIds;
        }

        public String getZkxwbh() {
            return zkxwbh;
        }

        public void setZkxwbh(String zkxwbh) {
            this.zkxwbh = zkxwbh;
        }

        public String getZwjd() {
            return zwjd;
        }

        public void setZwjd(String zwjd) {
            this.zwjd = zwjd;
        }

    }
    /**
     * Another enclosing-instance inner class, with an int id and a string xkml; a new instance
     * needs an existing DegreeApply, for example outer.new DegreeFields().
     */
    public class DegreeFields implements Serializable{
        private static final long serialVersionUID = -7568945250227292940L;
        private String xkml;
        /**
         * int id defaults to 0 when unset, so an entry with no id reads the same as one with id 0.
         */
        private int id;

        public String getXkml() {
            return xkml;
        }

        public void setXkml(String xkml) {
            this.xkml = xkml;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
    /**
     * Same shape as Province (int id, string name) but, unlike DegreeFields and DegreeApplyInfo,
     * declares no serialVersionUID, so Java derives one from the class's structure and any change
     * to its members changes that value.
     */
    public class ForeignType implements Serializable{
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * Same shape as ForeignType and likewise without an explicit serialVersionUID; these entries
     * live in the list from getProvince, while the outer object keeps its own string provinceId
     * and provinceName, which no code relates to them.
     */
    public class Province implements Serializable{
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
