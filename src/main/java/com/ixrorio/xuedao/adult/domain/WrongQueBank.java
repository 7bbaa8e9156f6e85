/*
 * Holds a list of wrong-question or favorite entries, each grouping questions under an exam. Each
 * entry carries three exam ids (exam_id, exam2_id, exam3_id), a title, a type, an object id and
 * type pair, and a question count, all read through getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 错题/收藏
 */
public class WrongQueBank implements Serializable {

    private List<WrongQueBankList> list;

    public List<WrongQueBankList> getList() {
        return list;
    }

    /**
     * This is a non-static inner class, so each entry keeps a reference to its enclosing
     * WrongQueBank, and serializing an entry also serializes that outer object.
     */
    public class WrongQueBankList implements Serializable {

        private int exam_id;
        private int exam2_id;
        private int exam3_id;
        private String exam_title;
        private int type;
        private int object_id;
        private int object_type;
        private int question_num;

        public int getExam_id() {
            return exam_id;
        }

        public int getExam2_id() {
            return exam2_id;
        }

        public int getExam3_id() {
            return exam3_id;
        }

        public String getExam_title() {
            return exam_title;
        }

        public int getType() {
            return type;
        }

        public int getObject_id() {
            return object_id;
        }

        public int getObject_type() {
            return object_type;
        }

        public int getQuestion_num() {
            return question_num;
        }
    }
}
