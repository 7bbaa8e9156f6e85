/*
 * Wraps a list of note entries. Each entry ties note text and a time string to exam-related
 * integer ids and an exam title. All of it is read through getters only.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的笔记
 */
public class MyNotes implements Serializable {

    private List<MyNotesList> list;

    public List<MyNotesList> getList() {
        return list;
    }

    /**
     * A non-static inner class, so every entry keeps a hidden reference to its MyNotes instance,
     * and serializing an entry also serializes the wrapper.
     */
    public class MyNotesList implements Serializable {

        private int note_id;
        private String note_content;
        private String note_addtime;
        /**
         * The three exam ids and the module, question and result ids are primitives, so a value
         * never filled in reads as 0 rather than null.
         */
        private int exam_id;
        private int exam2_id;
        private int exam3_id;
        private int exam_module_id;
        private int exam_question_id;
        private int exam_result_id;
        private String exam_title;

        public int getNote_id() {
            return note_id;
        }

        public String getNote_content() {
            return note_content;
        }

        public String getNote_addtime() {
            return note_addtime;
        }

        public int getExam_id() {
            return exam_id;
        }

        public int getExam2_id() {
            return exam2_id;
        }

        public int getExam3_id() {
            return exam3_id;
        }

        public int getExam_module_id() {
            return exam_module_id;
        }

        public int getExam_question_id() {
            return exam_question_id;
        }

        public int getExam_result_id() {
            return exam_result_id;
        }

        public String getExam_title() {
            return exam_title;
        }
    }
}
