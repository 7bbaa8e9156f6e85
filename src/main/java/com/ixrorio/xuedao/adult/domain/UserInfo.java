/*
 * Holds one user's account, profile, course and feature-switch values as a plain serializable
 * bean, with two inner classes: ExamModule for exam module entries and StudentInfo for the
 * per-entry records kept in user_arr. Most accessors only read or write a field. The list getters
 * create and store an empty ArrayList on first read when the field is null, and getSystem_notice
 * stores and returns an empty string the same way, so those reads never return null. The getters
 * for user_id_card, user_account, user_phone and user_email, and StudentInfo's user_account
 * getter, return AESUtils.decrypt of the stored value, while the matching setters store their
 * argument unchanged.
 */
package com.ixrorio.xuedao.adult.domain;

import com.ixrorio.xuedao.adult.utils.AESUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are declared in several groups between the accessors; Java allows this, so where a field
 * sits in the class has no effect on behaviour.
 */
public class UserInfo implements Serializable {

    /**
     * Returns the raw flag; an object that was never given a value reads 0 because int fields
     * default to zero, which the declaration's comment lists as not set.
     */
    public int getIs_set_password() {
        return is_set_password;
    }

    public void setIs_set_password(int is_set_password) {
        this.is_set_password = is_set_password;
    }

    public int getSchool_type() {
        return school_type;
    }

    public void setSchool_type(int school_type) {
        this.school_type = school_type;
    }

    /**
     * An unset object reads 0 here, which matches neither of the two codes listed at the field
     * declaration.
     */
    public int getSignature_type() {
        return signature_type;
    }

    public void setSignature_type(int signature_type) {
        this.signature_type = signature_type;
    }

    public String getSignature_type_value() {
        return signature_type_value;
    }

    public void setSignature_type_value(String signature_type_value) {
        this.signature_type_value = signature_type_value;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getStudent_type() {
        return student_type;
    }

    public void setStudent_type(int student_type) {
        this.student_type = student_type;
    }

    public String getMajor_id() {
        return major_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    /**
     * The codes listed at the field declaration are numbers, but the field is a String, so callers
     * must compare against strings such as "1"; an unset field returns null.
     */
    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    /**
     * Non-static inner class, so every instance is bound to an enclosing UserInfo and must be
     * created as outer.new ExamModule(). Serializing one also writes that enclosing UserInfo,
     * which therefore has to stay Serializable.
     */
    public class ExamModule implements Serializable{
        /**
         * Pins the serialized form's version, so recompiling does not change it; changing the
         * value makes previously serialized instances fail to deserialize with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 314168564303112601L;
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * Stays null until setExamModule or the first getExamModule call assigns it.
     */
    private List<ExamModule> examModule;
    private String user_project_name;
    /**
     * When the field is null this stores a new empty ArrayList before returning it. The returned
     * list is the field itself, so items a caller adds stay on this object, and after
     * setExamModule(null) the next read starts a fresh empty list.
     */
    public List<ExamModule> getExamModule() {
        if (examModule == null){
            examModule = new ArrayList<>();
        }
        return examModule;
    }
    public String getUser_project_name() {
        return user_project_name;
    }

    public void setUser_project_name(String user_project_name) {
        this.user_project_name = user_project_name;
    }
    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getExamModule; null is accepted.
     */
    public void setExamModule(List<ExamModule> examModule) {
        this.examModule = examModule;
    }
    private int undertaking_switch;
    private int personal_info_switch;
    private String except_project;
    private String system_notice;
    private int shutoff_function;
    private int user_is_admin;
    /**
     * Each element is a StudentInfo inner instance, so building one needs an existing UserInfo to
     * attach it to.
     */
    private List<StudentInfo> user_arr;
    private int user_info_check;
    /**
     * Both float fields read 0.0f until set.
     */
    private float face_check_living;
    private float face_check_scale;
    private String base_url;
    private int user_muke_id;
    private int user_faceid_check;
    private String user_major_code;
    /**
     * Holds whatever was passed to the setter; it is only exposed through AESUtils.decrypt in the
     * getter.
     */
    private String user_id_card;
    private int user_project_type;
    private int user_muke_type;
    private String user_last_sign_time;
    private String class_number;
    private String major_title;
    private String major_code;

    private String school_point;


    public String getExcept_project() {
        return except_project;
    }

    public void setExcept_project(String except_project) {
        this.except_project = except_project;
    }

    /**
     * Writes "" into the field on the first read of a null value, so afterwards the object itself
     * holds an empty string. A later setSystem_notice(null) is undone the same way on the next
     * read.
     */
    public String getSystem_notice() {
        if (system_notice == null){
            system_notice = "";
        }
        return system_notice;
    }

    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
    }

    public int getShutoff_function() {
        return shutoff_function;
    }

    public void setShutoff_function(int shutoff_function) {
        this.shutoff_function = shutoff_function;
    }

    public int getUser_is_admin() {
        return user_is_admin;
    }

    public void setUser_is_admin(int user_is_admin) {
        this.user_is_admin = user_is_admin;
    }

    /**
     * Same lazy pattern as getExamModule: a null field is replaced by a stored empty list, and the
     * returned list is the live field.
     */
    public List<StudentInfo> getUser_arr() {
        if (user_arr == null){
            user_arr  = new ArrayList<>();
        }
        return user_arr;
    }

    public void setUser_arr(List<StudentInfo> user_arr) {
        this.user_arr = user_arr;
    }

    public int getUndertaking_switch() {
        return undertaking_switch;
    }

    public void setUndertaking_switch(int undertaking_switch) {
        this.undertaking_switch = undertaking_switch;
    }

    public int getPersonal_info_switch() {
        return personal_info_switch;
    }

    public void setPersonal_info_switch(int personal_info_switch) {
        this.personal_info_switch = personal_info_switch;
    }

    public int getUser_info_check() {
        return user_info_check;
    }

    public void setUser_info_check(int user_info_check) {
        this.user_info_check = user_info_check;
    }

    public float getFace_check_living() {
        return face_check_living;
    }

    public void setFace_check_living(float face_check_living) {
        this.face_check_living = face_check_living;
    }

    public float getFace_check_scale() {
        return face_check_scale;
    }

    public void setFace_check_scale(float face_check_scale) {
        this.face_check_scale = face_check_scale;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public int getUser_muke_id() {
        return user_muke_id;
    }

    public void setUser_muke_id(int user_muke_id) {
        this.user_muke_id = user_muke_id;
    }

    public int getUser_faceid_check() {
        return user_faceid_check;
    }

    public void setUser_faceid_check(int user_faceid_check) {
        this.user_faceid_check = user_faceid_check;
    }



    public String getUser_major_code() {
        return user_major_code;
    }

    public void setUser_major_code(String user_major_code) {
        this.user_major_code = user_major_code;
    }

    /**
     * Calls AESUtils.decrypt on every read rather than caching, so repeated reads repeat the work.
     * The setter below does not encrypt, so a value handed to it is read back only after passing
     * through decrypt.
     */
    public String getUser_id_card() {
        return AESUtils.decrypt(user_id_card);
    }

    public void setUser_id_card(String user_id_card) {
        this.user_id_card = user_id_card;
    }

    public int getUser_project_type() {
        return user_project_type;
    }

    public void setUser_project_type(int user_project_type) {
        this.user_project_type = user_project_type;
    }

    public int getUser_muke_type() {
        return user_muke_type;
    }

    public void setUser_muke_type(int user_muke_type) {
        this.user_muke_type = user_muke_type;
    }

    public String getUser_last_sign_time() {
        return user_last_sign_time;
    }

    public void setUser_last_sign_time(String user_last_sign_time) {
        this.user_last_sign_time = user_last_sign_time;
    }

    public String getClass_number() {
        return class_number;
    }

    public void setClass_number(String class_number) {
        this.class_number = class_number;
    }

    /**
     * Inner class repeating several user-level fields for one entry of user_arr. Like ExamModule,
     * it needs an enclosing UserInfo to be constructed, and serializing it writes that enclosing
     * object as well.
     */
    public class StudentInfo implements Serializable{
        private static final long serialVersionUID = -8037041701467420604L;
        private int user_id;
        private String user_account;
        private String user_status;
        private String user_zszkz;
        private int xwyy_id;
        private String user_major;
        private int user_muke_id;
        private int user_project_type;
        private int user_faceid_check;
        private String user_project_name;
        private String user_major_code;

        /**
         * Elements are UserInfo.ExamModule, so each one needs a UserInfo instance too, not just
         * this StudentInfo.
         */
        private List<ExamModule> examModule;

        public int getXwyy_id() {
            return xwyy_id;
        }

        public void setXwyy_id(int xwyy_id) {
            this.xwyy_id = xwyy_id;
        }

        public String getUser_status() {
            return user_status;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }

        /**
         * Lazily stores and returns an empty list when the field is null, like the outer class's
         * getExamModule.
         */
        public List<ExamModule> getExamModule() {
            if (examModule == null){
                examModule = new ArrayList<>();
            }
            return examModule;
        }

        public void setExamModule(List<ExamModule> examModule) {
            this.examModule = examModule;
        }

        public String getUser_project_name() {
            return user_project_name;
        }

        public void setUser_project_name(String user_project_name) {
            this.user_project_name = user_project_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_zszkz() {
            return user_zszkz;
        }

        public void setUser_zszkz(String user_zszkz) {
            this.user_zszkz = user_zszkz;
        }

        public int getUser_faceid_check() {
            return user_faceid_check;
        }

        public void setUser_faceid_check(int user_faceid_check) {
            this.user_faceid_check = user_faceid_check;
        }

        /**
         * Decrypts on each read, mirroring the outer getUser_account; the setter below stores its
         * argument unchanged.
         */
        public String getUser_account() {
            return AESUtils.decrypt(user_account);
        }

        public void setUser_account(String user_account) {
            this.user_account = user_account;
        }

        public int getUser_project_type() {
            return user_project_type;
        }

        public void setUser_project_type(int user_project_type) {
            this.user_project_type = user_project_type;
        }

        public int getUser_muke_id() {
            return user_muke_id;
        }

        public void setUser_muke_id(int user_muke_id) {
            this.user_muke_id = user_muke_id;
        }

        public String getUser_major() {
            return user_major;
        }

        public void setUser_major(String user_major) {
            this.user_major = user_major;
        }

        public String getUser_major_code() {
            return user_major_code;
        }

        public void setUser_major_code(String user_major_code) {
            this.user_major_code = user_major_code;
        }
    }

    public String getMajor_title() {
        return major_title;
    }

    public void setMajor_title(String major_title) {
        this.major_title = major_title;
    }

    public String getMajor_code() {
        return major_code;
    }

    public void setMajor_code(String major_code) {
        this.major_code = major_code;
    }
    /**
     * This block holds the remaining fields; the int ones default to 0 and the String ones to null
     * until set.
     */
    private int user_id;
    private int student_id;
    private String user_account;
    private String user_name;
    private String user_email;
    private String user_true_name;
    private String pass_word;
    private String user_phone;
    private String user_image;
    private String user_addtime;
    private int user_prower;//用户等级
    private String session_id;
    private int login_type; //登录方式 0, 账号密码登录 1短信登录 2验证码登录 3. 微信绑定登录
    private String user_code; //用户授权code
    private String user_from;//用户来源 手机
    private String is_active;//是否激活 是
    private int school_type;
    private String user_freeze;

    private int signature_type; //电子签名 1短信验证码 2人脸识别
    private String signature_type_value;
    private String wx_name;
    private String unionid;
    private int student_type;
    private String major_id;
    private int is_set_password; //0未设置 1 已设置

    private String user_status; // 1不变 2 变成可毕业  3 转考状态  4 免修

    /**
     * Declared explicitly because the constructor below removes Java's implicit no-argument one;
     * code that creates an empty bean and fills it through setters depends on it.
     */
    public UserInfo() {
    }

    /**
     * Copies its fourteen arguments straight into fields, in an order that differs from the field
     * declarations, with user_prower last. Every other field keeps its default. user_account,
     * user_email and user_phone are stored as given and later read through decrypt.
     */
    public UserInfo(int user_id, String user_account, String user_name, String user_email, String user_true_name, String pass_word, String user_phone, String user_image, String session_id, int login_type, String user_code, String user_from, String is_active, int user_prower) {
        this.user_id = user_id;
        this.user_account = user_account;
        this.user_name = user_name;
        this.user_email = user_email;
        this.user_true_name = user_true_name;
        this.pass_word = pass_word;
        this.user_phone = user_phone;
        this.user_image = user_image;
        this.session_id = session_id;
        this.login_type = login_type;
        this.user_code = user_code;
        this.user_from = user_from;
        this.is_active = is_active;
        this.user_prower = user_prower;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    /**
     * Passes the stored account through AESUtils.decrypt on each call.
     */
    public String getUser_account() {
        return AESUtils.decrypt(user_account);
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    /**
     * Like getUser_account, reads through AESUtils.decrypt each time; setUser_phone below stores
     * the raw argument.
     */
    public String getUser_phone() {
        return AESUtils.decrypt(user_phone);
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    /**
     * Also decrypted on read, while setUser_email stores its argument unchanged.
     */
    public String getUser_email() {
        return AESUtils.decrypt(user_email);
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    /**
     * Returned as stored, without decryption, unlike the account, phone and email getters above.
     */
    public String getUser_true_name() {
        return user_true_name;
    }

    public void setUser_true_name(String user_true_name) {
        this.user_true_name = user_true_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_addtime() {
        return user_addtime;
    }

    public void setUser_addtime(String user_addtime) {
        this.user_addtime = user_addtime;
    }

    public int getUser_prower() {
        return user_prower;
    }

    public void setUser_prower(int user_prower) {
        this.user_prower = user_prower;
    }

    /**
     * Returned exactly as stored; neither this getter nor its setter transforms the value.
     */
    public String getPass_word() {
        return pass_word;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_from() {
        return user_from;
    }

    public void setUser_from(String user_from) {
        this.user_from = user_from;
    }

    /**
     * Returns the stored string or null; no default is substituted, unlike getSystem_notice.
     */
    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    /**
     * Returns null when never set; there is no lazy default here.
     */
    public String getUser_freeze() {
        return user_freeze;
    }

    public void setUser_freeze(String user_freeze) {
        this.user_freeze = user_freeze;
    }




}
