/*
 * Wraps a list of subjects. Each SubjectListInfo has the same fields as
 * PurchasableSubject.PurchasableSubjectList, plus a teacher list of SubjectTeacher, but no setter
 * for power. SubjectObject reuses SubjectListInfo for its own subject_list, so changing this class
 * changes both.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 科目列表
 */
public class SubjectList implements Serializable {

    private List<SubjectListInfo> list;

    public List<SubjectListInfo> getList() {
        return list;
    }

    /**
     * A non-static inner class that other types refer to as SubjectList.SubjectListInfo; each
     * instance refers to an enclosing SubjectList.
     */
    public class SubjectListInfo implements Serializable {

        private int subject_id;
        private String class_id;
        private String subject_title;
        private String subject_image_cos;
        private String subject_price;
        private int subject_student_total;
        private String course_num;
        private int live_num;
        private int document_num;
        private int cost_type;
        private int power;
        /**
         * May be null or empty. SubjectTeacher has both lecturer_ and teacher_ named fields, and
         * which ones are filled for each entry is not fixed here.
         */
        private List<SubjectTeacher> teacher;

        public int getSubject_id() {
            return subject_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getSubject_title() {
            return subject_title;
        }

        public String getSubject_image_cos() {
            return subject_image_cos;
        }

        public String getSubject_price() {
            return subject_price;
        }

        public int getSubject_student_total() {
            return subject_student_total;
        }

        public String getCourse_num() {
            return course_num;
        }

        public int getLive_num() {
            return live_num;
        }

        public int getDocument_num() {
            return document_num;
        }

        public int getCost_type() {
            return cost_type;
        }

        public int getPower() {
            return power;
        }

        public List<SubjectTeacher> getTeacher() {
            return teacher;
        }
    }
}
