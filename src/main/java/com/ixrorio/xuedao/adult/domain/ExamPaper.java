package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷
 */
public class ExamPaper implements Serializable {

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
            private int question_type;
            private int have_answer;
            private String module_title;
            private List<ExamPaperOption> option;

            public int getQuestion_id() {
                return question_id;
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

            public void setModule_title(String module_title) {
                this.module_title = module_title;
            }

            public List<ExamPaperOption> getOption() {
                return option;
            }

            public class ExamPaperOption implements Serializable {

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
