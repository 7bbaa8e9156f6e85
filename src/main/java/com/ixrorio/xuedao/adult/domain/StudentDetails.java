/*
 * Holds student detail data as serializable beans: an outer StudentDetails with a status code,
 * state and explain strings, a num value, one StudentDetailsInfo record and a list of such
 * records. Both examDO and list are created empty and stored on first read through their getters,
 * so those getters never return null. StudentDetailsInfo is a non-static inner class, so every
 * record is bound to the StudentDetails that created it and is serialized together with it. Many
 * getters, mostly the snake_case ones, replace a null field with a default and store it; the rest
 * return the field as is.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentDetails implements Serializable {
    /**
     * Fixed stream identifier for the outer class. Changing it makes earlier serialized data fail
     * to deserialize with InvalidClassException. The inner class keeps its own separate value.
     */
    private static final long serialVersionUID = 4842388714299704132L;

    /**
     * Primitive int, so an unset status reads 0. Nothing here limits its range or gives meaning to
     * particular values.
     */
    private int status;
    /**
     * state and explain have no null defaults: their getters return null until a setter has run,
     * unlike many getters in StudentDetailsInfo.
     */
    private String state;
    private String explain;
    /**
     * Null until getExamDO or setExamDO runs. Only the getter fills it, and it fills it with a
     * record bound to this object.
     */
    private StudentDetailsInfo examDO;
    /**
     * Null until getList or setList runs. It can hold records created by any StudentDetails, and
     * each record still refers to the outer object that built it.
     */
    private List<StudentDetailsInfo> list;
    /**
     * Stored on its own. Nothing in this class updates it when list grows or shrinks, so any code
     * that relies on it matching the list must set it explicitly.
     */
    private int num;

    public String getExplain() {
        return this.explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the live list, not a copy, so callers add records with getList().add(...). After
     * setList(null), the next call here builds and stores a new empty ArrayList.
     */
    public List<StudentDetailsInfo> getList() {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        return this.list;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list show up
     * here too. Null is allowed and is replaced lazily by getList.
     */
    public void setList(List<StudentDetailsInfo> list) {
        this.list = list;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StudentDetailsInfo getExamDO() {
        // Creating on first read spares callers a null check, but it changes state. An object
        // never given a record will, once this getter has run, serialize one with every field at
        // its default.
        if (this.examDO == null) {
            this.examDO = new StudentDetailsInfo();
        }
        return this.examDO;
    }

    /**
     * Accepts a record built by another StudentDetails. That record keeps its hidden link to the
     * other outer object, which is then serialized along with this one.
     */
    public void setExamDO(StudentDetailsInfo examDO) {
        this.examDO = examDO;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Non-static inner class: new StudentDetailsInfo() inside the outer class binds to this, while
     * outside code needs details.new StudentDetailsInfo(). Serializing a single record therefore
     * also writes its whole enclosing StudentDetails, including that object's list.
     */
    public class StudentDetailsInfo implements Serializable {
        /**
         * Separate fixed identifier for the inner class. Keep it unchanged as long as changes to
         * the field set stay compatible, or stored records fail to deserialize.
         */
        private static final long serialVersionUID = 6668770696073148644L;
        /**
         * 录入信息标题 电话、邮编、地址、毕业学校、/
         */
        private String info_title;
        /**
         * Set together with info_title by the two-argument constructor. getInfo_content has no
         * default, so it returns null when unset.
         */
        private String info_content;

        /**
         * Getters of the String fields declared from here through remarks replace null with an
         * empty string and keep it. Those of zkyx_name, certificate, type_name, apply_school and
         * zs_type_name return null unchanged.
         */
        private String student_no;
        private String student_numeber;
        private String ks_zkz;
        private String student_name;
        private String student_image;
        private String student_id_card;
        private String student_class_number;
        private String student_major_code;
        private String student_major;
        private String school_point;
        private String student_state;
        private String sch_id;
        /**
         * Primitive int, so 0 when unset. It is stored apart from the String fields id and
         * student_no, and setting one leaves the others untouched.
         */
        private int student_id;
        private String level;
        private String xx_type_name;
        private String xmb_name;
        private String sfzzm_url;
        private String sfzfm_url;
        private String old_zkz;
        private String province_name;
        private String teach_name;
        private String teach_lxdh;
        private String bk_addrs;
        private String ks_addrs;
        private String user_name_py;
        private String birthday_date;
        private String user_sex;
        private String zhiwu;
        private String source_mode;
        private String xslb_type_name;
        private String huji;
        private String zzmm;
        private String mingzu;
        private String zgxl;
        private String unit;
        private String rxsj;
        private String email;
        private String qq;
        private String user_phone;
        private String address;
        private String zip;
        private String remarks;
        private String zkyx_name;
        private String certificate;
        private String type_name;
        private String apply_school;
        private String zs_type_name;
        /**
         * subject_id (int) and subjectId (String) are independent fields. Writing either does not
         * update the other, so callers must read the one their source filled.
         */
        private int subject_id;
        /**
         * 分站单位
         */
        private String fzdw;
        /**
         * int, 0 when unset. It is kept apart from xx_type_name, which this class never derives
         * from it.
         */
        private int xx_type_id;
        /**
         * 所学专业
         */
        private String yjymc;
        /**
         * getKjh turns null into an empty string and stores it, as getFzdw does, though neither
         * name is snake_case.
         */
        private String kjh;
        /**
         * 分站单位
         */
        private String fzdwName;
        /**
         * 主讲老师信息
         */
        private String teachId;
        private String teachName;
        /**
         * 层次
         */
        private String sublevelIdFieldDict;
        /**
         * 专业
         */
        private String subjectName;
        /**
         * 学校id
         */
        private String schoolId;
        /**
         * schoolId and schoolName are separate from sch_id: getSchoolId returns null when unset,
         * while getSch_id returns an empty string.
         */
        private String schoolName;
        /**
         * 姓名拼音全拼
         */
        private String userNamePy;
        /**
         * 政治面貌
         */
        private String zzmmFieldDict;
        /**
         * 职务
         */
        private String zhiwuFieldDict;
        private String subjectId;
        /**
         * 民族
         */
        private String minzuName;
        /**
         * userPhone and user_phone are two separate fields. For a fresh record, getUserPhone()
         * gives null and getUser_phone() gives "".
         */
        private String userPhone;
        private String jszc;
        private String levelFieldDict;
        /**
         * Separate from the outer class's list. Its elements are of the nested type
         * StudentRegister.StudentRegisterResume, and it too is created lazily, by the inner
         * getList.
         */
        private List<StudentRegister.StudentRegisterResume> list;
        private String xfzzmUrl;
        private String xfzfmUrl;
        private String zyzg;
        private String fzdwId;
        //身份证
        private String identityCard;
        private String id;
        //性别
        private String userSex;
        //头像
        private String studentPhotoUrl;
        //专业
        private String subjectCode;
        //层次
        private String subjectTypeFieldDict;
        /**
         * Several camelCase fields here sit beside snake_case fields with similar names, such as
         * sourceMode and source_mode or ksZkz and ks_zkz. Each is its own storage, and the
         * camelCase getters return null when unset, except getBirthdayDate.
         */
        private String sourceMode;
        private String userName;
        private String yzymc;
        //出生日期
        private String birthdayDate;
        //考试状态
        private String ksStatus;
        private String ksZkz;
        //班级名称
        private String className;
        //班级id
        private String classId;
        /**
         * Primitive int, 0 until set. Nothing here restricts it to particular values.
         */
        private int offOrStart;
        private String userZym;
        //是否意向
        private int yxOrJt;
        private String byzbh;
        private String ximing;

        /**
         * Returns 0 for a record whose yxOrJt was never set, since the field is a primitive int.
         */
        public int getYxOrJt() {
            return yxOrJt;
        }

        public void setYxOrJt(int yxOrJt) {
            this.yxOrJt = yxOrJt;
        }

        public String getXiming() {
            return ximing;
        }

        public void setXiming(String ximing) {
            this.ximing = ximing;
        }

        public String getByzbh() {
            return byzbh;
        }

        public void setByzbh(String byzbh) {
            this.byzbh = byzbh;
        }

        public String getSubjectTypeFieldDict() {
            return subjectTypeFieldDict;
        }

        public void setSubjectTypeFieldDict(String subjectTypeFieldDict) {
            this.subjectTypeFieldDict = subjectTypeFieldDict;
        }

        public String getKsStatus() {
            return ksStatus;
        }

        public void setKsStatus(String ksStatus) {
            this.ksStatus = ksStatus;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getFzdwName() {
            return fzdwName;
        }

        public void setFzdwName(String fzdwName) {
            this.fzdwName = fzdwName;
        }

        public int getOffOrStart() {
            return offOrStart;
        }

        public void setOffOrStart(int offOrStart) {
            this.offOrStart = offOrStart;
        }

        public String getUserZym() {
            return userZym;
        }

        public void setUserZym(String userZym) {
            this.userZym = userZym;
        }

        /**
         * Lazy creation as in the outer getList. The returned list is live, so adding to it
         * changes this record, and a null stored through setList is replaced on the next read.
         */
        public List<StudentRegister.StudentRegisterResume> getList() {
            if (null == list) list = new ArrayList<>();
            return list;
        }

        /**
         * Stores the caller's list reference without copying it, so both sides see later changes.
         */
        public void setList(List<StudentRegister.StudentRegisterResume> list) {
            this.list = list;
        }

        public String getJszc() {
            return jszc;
        }

        public void setJszc(String jszc) {
            this.jszc = jszc;
        }


        public String getLevelFieldDict() {
            return levelFieldDict;
        }

        public void setLevelFieldDict(String levelFieldDict) {
            this.levelFieldDict = levelFieldDict;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getMinzuName() {
            return minzuName;
        }

        public void setMinzuName(String minzuName) {
            this.minzuName = minzuName;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        /**
         * No default: returns null if unset. It is independent of sfzzm_url, whose getter returns
         * an empty string instead.
         */
        public String getXfzzmUrl() {

            return xfzzmUrl;
        }

        public void setXfzzmUrl(String xfzzmUrl) {
            this.xfzzmUrl = xfzzmUrl;
        }

        public String getXfzfmUrl() {
            return xfzfmUrl;
        }

        public void setXfzfmUrl(String xfzfmUrl) {
            this.xfzfmUrl = xfzfmUrl;
        }

        public String getZyzg() {
            return zyzg;
        }

        public void setZyzg(String zyzg) {
            this.zyzg = zyzg;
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

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public void setIdentityCard(String identityCard) {
            this.identityCard = identityCard;
        }

        public String getStudentPhotoUrl() {
            return studentPhotoUrl;
        }

        public void setStudentPhotoUrl(String studentPhotoUrl) {
            this.studentPhotoUrl = studentPhotoUrl;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public String getTeachId() {
            return teachId;
        }

        public void setTeachId(String teachId) {
            this.teachId = teachId;
        }

        public String getTeachName() {
            return teachName;
        }

        public void setTeachName(String teachName) {
            this.teachName = teachName;
        }

        public String getZzmmFieldDict() {
            return zzmmFieldDict;
        }

        public void setZzmmFieldDict(String zzmmFieldDict) {
            this.zzmmFieldDict = zzmmFieldDict;
        }

        public String getZhiwuFieldDict() {
            return zhiwuFieldDict;
        }

        public void setZhiwuFieldDict(String zhiwuFieldDict) {
            this.zhiwuFieldDict = zhiwuFieldDict;
        }

        public String getUserNamePy() {
            return userNamePy;
        }

        public void setUserNamePy(String userNamePy) {
            this.userNamePy = userNamePy;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSublevelIdFieldDict() {
            return sublevelIdFieldDict;
        }

        public void setSublevelIdFieldDict(String sublevelIdFieldDict) {
            this.sublevelIdFieldDict = sublevelIdFieldDict;
        }

        public String getSourceMode() {
            return sourceMode;
        }

        public void setSourceMode(String sourceMode) {
            this.sourceMode = sourceMode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getYzymc() {
            return yzymc;
        }

        public void setYzymc(String yzymc) {
            this.yzymc = yzymc;
        }

        /**
         * Unlike the snake_case getBirthday_date, a null here becomes the string "0", not "", and
         * is stored. Code that tests for an unset value must check for "0" on this getter.
         */
        public String getBirthdayDate() {
            if (birthdayDate == null) birthdayDate = "0";
            return birthdayDate;
        }

        /**
         * Accepts null; the next getBirthdayDate call then stores and returns "0" again.
         */
        public void setBirthdayDate(String birthdayDate) {
            this.birthdayDate = birthdayDate;
        }

        public String getKsZkz() {
            return ksZkz;
        }

        public void setKsZkz(String ksZkz) {
            this.ksZkz = ksZkz;
        }

        /**
         * Fills only info_title and info_content. Every other field keeps its default, null or 0,
         * until set.
         */
        public StudentDetailsInfo(String info_title, String info_content) {
            this.info_title = info_title;
            this.info_content = info_content;
        }

        /**
         * Used by the outer getExamDO to build its empty record, so all fields start null or 0.
         */
        public StudentDetailsInfo() {
        }

        public int getXx_type_id() {
            return xx_type_id;
        }

        /**
         * Null becomes "" here, while getFzdwName returns null for an unset fzdwName. The two
         * fields are stored apart, and setting one does not fill the other.
         */
        public String getFzdw() {
            if (fzdw == null) fzdw = "";
            return fzdw;
        }

        public void setFzdw(String fzdw) {
            this.fzdw = fzdw;
        }

        public void setXx_type_id(int xx_type_id) {
            this.xx_type_id = xx_type_id;
        }

        public String getInfo_title() {
            return info_title;
        }

        public void setInfo_title(String info_title) {
            this.info_title = info_title;
        }

        public String getInfo_content() {
            return info_content;
        }

        public void setInfo_content(String info_content) {
            this.info_content = info_content;
        }

        public String getKjh() {
            if (kjh == null) kjh = "";
            return kjh;
        }

        public void setKjh(String kjh) {
            this.kjh = kjh;
        }

        /**
         * Each defaulting getter writes the empty string back into its field, so after one read
         * the field is no longer null. setStudent_no(null) restores null until the next read.
         */
        public String getStudent_no() {
            if (student_no == null) student_no = "";
            return student_no;
        }

        public void setStudent_no(String student_no) {
            this.student_no = student_no;
        }

        public String getStudent_numeber() {
            if (student_numeber == null) student_numeber = "";
            return student_numeber;
        }

        public void setStudent_numeber(String student_numeber) {
            this.student_numeber = student_numeber;
        }

        public String getKs_zkz() {
            if (ks_zkz == null) ks_zkz = "";
            return ks_zkz;
        }

        public void setKs_zkz(String ks_zkz) {
            this.ks_zkz = ks_zkz;
        }

        public String getStudent_name() {
            if (student_name == null) student_name = "";
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getStudent_image() {
            if (student_image == null) student_image = "";
            return student_image;
        }

        public void setStudent_image(String student_image) {
            this.student_image = student_image;
        }

        public String getStudent_id_card() {
            if (student_id_card == null) student_id_card = "";
            return student_id_card;
        }

        public void setStudent_id_card(String student_id_card) {
            this.student_id_card = student_id_card;
        }

        public String getStudent_class_number() {
            if (student_class_number == null) student_class_number = "";
            return student_class_number;
        }

        public void setStudent_class_number(String student_class_number) {
            this.student_class_number = student_class_number;
        }

        public String getStudent_major_code() {
            if (student_major_code == null) student_major_code = "";
            return student_major_code;
        }

        public void setStudent_major_code(String student_major_code) {
            this.student_major_code = student_major_code;
        }

        public String getStudent_major() {
            if (student_major == null) student_major = "";
            return student_major;
        }

        public void setStudent_major(String student_major) {
            this.student_major = student_major;
        }

        public String getSchool_point() {
            if (school_point == null) school_point = "";
            return school_point;
        }

        public void setSchool_point(String school_point) {
            this.school_point = school_point;
        }

        public String getStudent_state() {
            if (student_state == null) student_state = "";
            return student_state;
        }

        public void setStudent_state(String student_state) {
            this.student_state = student_state;
        }

        public String getSch_id() {
            if (sch_id == null) sch_id = "";
            return sch_id;
        }

        public void setSch_id(String sch_id) {
            this.sch_id = sch_id;
        }

        /**
         * A result of 0 cannot tell a field that was never set from one explicitly set to 0.
         */
        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public String getLevel() {
            if (level == null) level = "";
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getXx_type_name() {
            if (xx_type_name == null) xx_type_name = "";
            return xx_type_name;
        }

        public void setXx_type_name(String xx_type_name) {
            this.xx_type_name = xx_type_name;
        }

        public String getXmb_name() {
            if (xmb_name == null) xmb_name = "";
            return xmb_name;
        }

        public void setXmb_name(String xmb_name) {
            this.xmb_name = xmb_name;
        }

        public String getSfzzm_url() {
            if (sfzzm_url == null) sfzzm_url = "";
            return sfzzm_url;
        }

        public void setSfzzm_url(String sfzzm_url) {
            this.sfzzm_url = sfzzm_url;
        }

        public String getSfzfm_url() {
            if (sfzfm_url == null) sfzfm_url = "";
            return sfzfm_url;
        }

        public void setSfzfm_url(String sfzfm_url) {
            this.sfzfm_url = sfzfm_url;
        }

        public String getOld_zkz() {
            if (old_zkz == null) old_zkz = "";
            return old_zkz;
        }

        public void setOld_zkz(String old_zkz) {
            this.old_zkz = old_zkz;
        }

        public String getProvince_name() {
            if (province_name == null) province_name = "";
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getTeach_name() {
            if (teach_name == null) teach_name = "";
            return teach_name;
        }

        public void setTeach_name(String teach_name) {
            this.teach_name = teach_name;
        }

        public String getTeach_lxdh() {
            if (teach_lxdh == null) teach_lxdh = "";
            return teach_lxdh;
        }

        public void setTeach_lxdh(String teach_lxdh) {
            this.teach_lxdh = teach_lxdh;
        }

        public String getBk_addrs() {
            if (bk_addrs == null) bk_addrs = "";
            return bk_addrs;
        }

        public void setBk_addrs(String bk_addrs) {
            this.bk_addrs = bk_addrs;
        }

        public String getKs_addrs() {
            if (ks_addrs == null) ks_addrs = "";
            return ks_addrs;
        }

        public void setKs_addrs(String ks_addrs) {
            this.ks_addrs = ks_addrs;
        }

        public String getUser_name_py() {
            if (user_name_py == null) user_name_py = "";
            return user_name_py;
        }

        public void setUser_name_py(String user_name_py) {
            this.user_name_py = user_name_py;
        }

        /**
         * Returns "" when unset, whereas getBirthdayDate returns "0". For a fresh record,
         * getBirthday_date() gives "" and getBirthdayDate() gives "0".
         */
        public String getBirthday_date() {
            if (birthday_date == null) birthday_date = "";
            return birthday_date;
        }

        public void setBirthday_date(String birthday_date) {
            this.birthday_date = birthday_date;
        }

        public String getUser_sex() {
            if (user_sex == null) user_sex = "";
            return user_sex;
        }

        public void setUser_sex(String user_sex) {
            this.user_sex = user_sex;
        }

        public String getZhiwu() {
            if (zhiwu == null) zhiwu = "";
            return zhiwu;
        }

        public void setZhiwu(String zhiwu) {
            this.zhiwu = zhiwu;
        }

        public String getSource_mode() {
            if (source_mode == null) source_mode = "";
            return source_mode;
        }

        public void setSource_mode(String source_mode) {
            this.source_mode = source_mode;
        }

        public String getXslb_type_name() {
            if (xslb_type_name == null) xslb_type_name = "";
            return xslb_type_name;
        }

        public void setXslb_type_name(String xslb_type_name) {
            this.xslb_type_name = xslb_type_name;
        }

        public String getHuji() {
            if (huji == null) huji = "";
            return huji;
        }

        public void setHuji(String huji) {
            this.huji = huji;
        }

        public String getZzmm() {
            if (zzmm == null) zzmm = "";
            return zzmm;
        }

        public void setZzmm(String zzmm) {
            this.zzmm = zzmm;
        }

        public String getMingzu() {
            if (mingzu == null) mingzu = "";
            return mingzu;
        }

        public void setMingzu(String mingzu) {
            this.mingzu = mingzu;
        }

        public String getZgxl() {
            if (zgxl == null) zgxl = "";
            return zgxl;
        }

        public void setZgxl(String zgxl) {
            this.zgxl = zgxl;
        }

        public String getUnit() {
            if (unit == null) unit = "";
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getYjymc() {
            if (yjymc == null) yjymc = "";
            return yjymc;
        }

        public void setYjymc(String yjymc) {
            this.yjymc = yjymc;
        }

        public String getRxsj() {
            if (rxsj == null) rxsj = "";
            return rxsj;
        }

        public void setRxsj(String rxsj) {
            this.rxsj = rxsj;
        }

        public String getEmail() {
            if (email == null) email = "";
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getQq() {
            if (qq == null) qq = "";
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getUser_phone() {
            if (user_phone == null) user_phone = "";
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getAddress() {
            if (address == null) address = "";
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getZip() {
            if (zip == null) zip = "";
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        /**
         * Last getter that defaults to an empty string. The getters after it return null for unset
         * fields.
         */
        public String getRemarks() {
            if (remarks == null) remarks = "";
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * From here to the end, getters return their fields unchanged, so each may be null for a
         * record whose setter never ran.
         */
        public String getZkyx_name() {
            return zkyx_name;
        }

        public void setZkyx_name(String zkyx_name) {
            this.zkyx_name = zkyx_name;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getZs_type_name() {
            return zs_type_name;
        }

        public void setZs_type_name(String zs_type_name) {
            this.zs_type_name = zs_type_name;
        }

        public String getApply_school() {
            return apply_school;
        }

        public void setApply_school(String apply_school) {
            this.apply_school = apply_school;
        }

        /**
         * int counterpart of the String subjectId. It is 0 when unset and is never filled from
         * subjectId.
         */
        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }
    }
}
