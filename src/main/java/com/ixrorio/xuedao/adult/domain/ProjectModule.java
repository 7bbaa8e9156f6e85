/*
 * Configures which modules a project shows: a class name, two int switches, and ten lists of
 * ProjectModuleInfo, one per screen area. Each ProjectModuleInfo carries an id, title, URL, two
 * face-verification ints and an optional next_level list of the same type. Entries can therefore
 * form a tree of any depth.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 项目(院校)的功能模块配置
 */
public class ProjectModule implements Serializable {

    private String class_name;
    /**
     * is_protocol_update and online_study_switch are plain ints; when unset they read 0.
     */
    private int is_protocol_update;
    private int online_study_switch;
    /**
     * Each list getter returns the field directly, so a missing list is null, not empty, and
     * callers must check before iterating.
     */
    private List<ProjectModuleInfo> index_nav;
    private List<ProjectModuleInfo> my_study;
    private List<ProjectModuleInfo> online_study;
    private List<ProjectModuleInfo> study_system;
    private List<ProjectModuleInfo> class_detail;
    private List<ProjectModuleInfo> subject_detail;
    private List<ProjectModuleInfo> show_check;
    private List<ProjectModuleInfo> face_check;
    private List<ProjectModuleInfo> agreement;
    private List<ProjectModuleInfo> veriface_classify;

    public String getClass_name() {
        return class_name;
    }

    public int getIs_protocol_update() {
        return is_protocol_update;
    }

    public int getOnline_study_switch() {
        return online_study_switch;
    }

    public List<ProjectModuleInfo> getIndex_nav() {
        return index_nav;
    }

    public List<ProjectModuleInfo> getMy_study() {
        return my_study;
    }

    public List<ProjectModuleInfo> getOnline_study() {
        return online_study;
    }

    public List<ProjectModuleInfo> getStudy_system() {
        return study_system;
    }

    public List<ProjectModuleInfo> getClass_detail() {
        return class_detail;
    }

    public List<ProjectModuleInfo> getSubject_detail() {
        return subject_detail;
    }

    public List<ProjectModuleInfo> getShow_check() {
        return show_check;
    }

    public List<ProjectModuleInfo> getFace_check() {
        return face_check;
    }

    public List<ProjectModuleInfo> getAgreement() {
        return agreement;
    }

    public List<ProjectModuleInfo> getVeriface_classify() {
        return veriface_classify;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * ProjectModule.
     */
    public class ProjectModuleInfo implements Serializable {

        private int im_id;
        private String im_title;
        private String im_url;
        private int veriface_type;
        private int veriface_action;
        /**
         * A self-referencing list: a child entry has the same shape as its parent. Walking the
         * tree needs recursion or a stack, with a null check at each level, where null ends the
         * branch.
         */
        private List<ProjectModuleInfo> next_level;

        public int getIm_id() {
            return im_id;
        }

        public String getIm_title() {
            return im_title;
        }

        public String getIm_url() {
            return im_url;
        }

        public int getVeriface_type() {
            return veriface_type;
        }

        public int getVeriface_action() {
            return veriface_action;
        }

        public List<ProjectModuleInfo> getNext_level() {
            return next_level;
        }
    }
}
