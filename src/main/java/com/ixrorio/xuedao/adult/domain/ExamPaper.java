/*
 * Models an exam paper as a tree: the paper holds modules, each module holds questions, and a
 * question may hold child questions plus a list of key/value options. The nested types are
 * non-static inner classes, so each level keeps a reference to the level that encloses it, and
 * serializing a question also serializes those enclosing objects. Apart from one setter for the
 * module title, values are only read through getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷
 */
public class ExamPaper implements Serializable {

    private List<ExamPaperModule> list;

    public List<ExamPaperModule> getList() {
        return list;
    }

    public class ExamPaperModule implements Serializable {

        private int module_id;
        private List<ExamPaperList> question;
        private String module_title;

        public int getModule_id() {
            return module_id;
        }

        public List<ExamPaperList> getQuestion() {
            return question;
        }

        public String getModule_title() {
            return module_title;
        }

        public class ExamPaperList implements Serializable {

            private int question_id;
            private int module_id;
            private String question_title;
            private String question_answer;
            private String answer_analysis;
            private String user_answer;
            private int is_collect;
            /**
             * Sub-questions reuse the question type itself, so the structure can nest to any
             * depth; code that walks it should recurse and treat this list as null until it is
             * populated.
             */
            private List<ExamPaperList> child_question;
            private int question_type;
            private int have_answer;
            private String module_title;
            private List<ExamPaperOption> option;

            public int getQuestion_id() {
                return question_id;
            }

            public int getModule_id() {
                return module_id;
            }

            public String getQuestion_title() {
                return question_title;
            }

            public String getQuestion_answer() {
                return question_answer;
            }

            public String getAnswer_analysis() {
                return answer_analysis;
            }

            public String getUser_answer() {
                return user_answer;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public List<ExamPaperList> getChild_question() {
                return child_question;
            }

            public int getQuestion_type() {
                return question_type;
            }

            public int getHave_answer() {
                return have_answer;
            }

            public String getModule_title() {
                return module_title;
            }

            /**
             * The only setter in the tree. It lets a caller copy a module's title onto a question,
             * because the question's own module_title is separate from the one on ExamPaperModule.
             */
            public void setModule_title(String module_title) {
                this.module_title = module_title;
            }

            public List<ExamPaperOption> getOption() {
                return option;
            }

            public class ExamPaperOption implements Serializable {

                /**
                 * Each option is a plain string pair, and nothing here checks that keys are
                 * unique.
                 */
                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
