/*
 * Read-only holder for one class. It has an id and title, an image, intro and discounted price, a
 * study count, hour and course counts stored as strings, cost_type and power, and lists of
 * SubjectTeacher lecturers and subjects.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 班级(专业)信息
 */
public class ClassListInfo implements Serializable {

    private int class_id;
    private String class_title;
    private String class_image_cos;
    private String class_intro;
    private String class_price_discount;
    private int class_study_number;
    private String class_course_hour;
    private String class_course_num;
    private int cost_type;
    private int power;
    private List<SubjectTeacher> lecturer;
    /**
     * Inside this class, ClassSubject names the inner class declared below rather than the
     * top-level one, so this list holds ClassListInfo.ClassSubject elements.
     */
    private List<ClassSubject> subject;

    public int getClass_id() {
        return class_id;
    }

    public String getClass_title() {
        return class_title;
    }

    public String getClass_image_cos() {
        return class_image_cos;
    }

    public String getClass_intro() {
        return class_intro;
    }

    public String getClass_price_discount() {
        return class_price_discount;
    }

    public int getClass_study_number() {
        return class_study_number;
    }

    public String getClass_course_hour() {
        return class_course_hour;
    }

    public String getClass_course_num() {
        return class_course_num;
    }

    public int getCost_type() {
        return cost_type;
    }

    public int getPower() {
        return power;
    }

    public List<SubjectTeacher> getLecturer() {
        return lecturer;
    }

    public List<ClassSubject> getSubject() {
        return subject;
    }

    /**
     * The fully qualified superclass name is needed because this inner class hides the simple
     * name; it declares nothing of its own and inherits s_title and getS_title.
     */
    public class ClassSubject extends com.ixrorio.xuedao.adult.domain.ClassSubject {
    }
}
