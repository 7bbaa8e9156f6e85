/*
 * Holds one exam application: a kdId with its name, an int status, bkNdm and three separate lists
 * of ExamApplyList records. Each record carries course codes, names and times, plus its own list
 * of ExamApplySubject entries. Every list getter at each level creates an empty ArrayList when its
 * field is null, stores it and returns it, so callers never get null and edits to the returned
 * list change the object. The record types are inner, not static, classes, so each is created
 * through, and stays tied to, an enclosing instance.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *考试申请
 *一个kdId对应多个kjId，一个kjId对应多个 subject
 */

public class ExamApply implements Serializable{
    private static final long serialVersionUID = -643480787395295411L;
    private String kdId;
    private String kdName;
    /**
     * int status defaults to 0, while ExamApplySubject keeps its status as a String; the two are
     * separate, and no code relates them.
     */
    private int status;
    private String bkNdm;
    /**
     * The three lists share an element type but are distinct fields, and no method moves entries
     * between them.
     */
    private List<ExamApplyList> list;
    private List<ExamApplyList> KjInfoList;
    private List<ExamApplyList> KjInfoTkzsList;


    public String getKdId() {
        return kdId;
    }

    public void setKdId(String kdId) {
        this.kdId = kdId;
    }

    public String getKdName() {
        return kdName;
    }

    public void setKdName(String kdName) {
        this.kdName = kdName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the live list, creating an empty one on first read when null; the setter may store
     * null again, and the next read then replaces it.
     */
    public List<ExamApplyList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<ExamApplyList> list) {
        this.list = list;
    }

    public String getBkNdm() {
        return bkNdm;
    }

    public void setBkNdm(String bkNdm) {
        this.bkNdm = bkNdm;
    }

    public List<ExamApplyList> getKjInfoList() {
        if (KjInfoList == null) {
            KjInfoList = new ArrayList<>();
        }
        return KjInfoList;
    }

    /**
     * The parameter kjInfoList differs from the field KjInfoList only in case, so it does not
     * shadow the field and the assignment without this still reaches the field; if the parameter
     * were renamed to match the field, this line would assign the parameter to itself.
     */
    public void setKjInfoList(List<ExamApplyList> kjInfoList) {
        KjInfoList = kjInfoList;
    }

    public List<ExamApplyList> getKjInfoTkzsList() {
        if (KjInfoTkzsList == null) {
            KjInfoTkzsList = new ArrayList<>();
        }
        return KjInfoTkzsList;
    }

    public void setKjInfoTkzsList(List<ExamApplyList> kjInfoTkzsList) {
        KjInfoTkzsList = kjInfoTkzsList;
    }

    /**
     * Inner class of ExamApply, so an instance needs an enclosing ExamApply (outer.new
     * ExamApplyList()), and serializing one also writes that ExamApply with all its lists.
     */
    public class ExamApplyList implements Serializable{
        private static final long serialVersionUID = 8966581507619737591L;
        private String bkDate;
        /**
         * curCodeA to curCodeD are four independent slots, as are curNameA to curNameD; nothing
         * ties a code to a name or counts how many are filled, and unset ones stay null.
         */
        private String curCodeA;
        private String curCodeB;
        private String curCodeC;
        private String curCodeD;
        private String curNameA;
        private String curNameB;
        private String curNameC;
        private String curNameD;
        private String kjId;
        private String kjName;
        private String ksDate;
        private String ksTime;
        private String subjectId;
        private String subjectName;
        private String beginTime;
        private String xmbName;
        private String endTime;
        private String xxTypeName;
        private String kjNum;
        private List<ExamApplySubject> subject;//科目成绩
        /**
         * types and ischeck are ints that default to 0 when absent; this ischeck and the one in
         * ExamApplySubject are separate values that no code keeps in step.
         */
        private int types;
        private int ischeck;

        public int getIscheck() {
            return ischeck;
        }

        public void setIscheck(int ischeck) {
            this.ischeck = ischeck;
        }

        /**
         * Lazily created like the top-level lists, so the per-record subject list is never
         * returned as null.
         */
        public List<ExamApplySubject> getSubject() {
            if (subject == null) {
                subject = new ArrayList<>();
            }
            return subject;
        }

        public void setSubject(List<ExamApplySubject> subject) {
            this.subject = subject;
        }

        public String getBkDate() {
            return bkDate;
        }

        public void setBkDate(String bkDate) {
            this.bkDate = bkDate;
        }

        public int getTypes() {
            return types;
        }

        public void setTypes(int types) {
            this.types = types;
        }

        public String getCurCodeA() {
            return curCodeA;
        }

        public void setCurCodeA(String curCodeA) {
            this.curCodeA = curCodeA;
        }

        public String getCurCodeB() {
            return curCodeB;
        }

        public void setCurCodeB(String curCodeB) {
            this.curCodeB = curCodeB;
        }

        public String getCurCodeC() {
            return curCodeC;
        }

        public void setCurCodeC(String curCodeC) {
            this.curCodeC = curCodeC;
        }

        public String getCurCodeD() {
            return curCodeD;
        }

        public void setCurCodeD(String curCodeD) {
            this.curCodeD = curCodeD;
        }

        public String getCurNameA() {
            return curNameA;
        }

        public void setCurNameA(String curNameA) {
            this.curNameA = curNameA;
        }

        public String getCurNameB() {
            return curNameB;
        }

        public void setCurNameB(String curNameB) {
            this.curNameB = curNameB;
        }

        public String getCurNameC() {
            return curNameC;
        }

        public void setCurNameC(String curNameC) {
            this.curNameC = curNameC;
        }

        public String getCurNameD() {
            return curNameD;
        }

        public void setCurNameD(String curNameD) {
            this.curNameD = curNameD;
        }

        public String getKjId() {
            return kjId;
        }

        public void setKjId(String kjId) {
            this.kjId = kjId;
        }

        public String getKsDate() {
            return ksDate;
        }

        public void setKsDate(String ksDate) {
            this.ksDate = ksDate;
        }

        public String getKsTime() {
            return ksTime;
        }

        public void setKsTime(String ksTime) {
            this.ksTime = ksTime;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getXmbName() {
            return xmbName;
        }

        public void setXmbName(String xmbName) {
            this.xmbName = xmbName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getXxTypeName() {
            return xxTypeName;
        }

        public void setXxTypeName(String xxTypeName) {
            this.xxTypeName = xxTypeName;
        }

        public String getKjNum() {
            return kjNum;
        }

        public void setKjNum(String kjNum) {
            this.kjNum = kjNum;
        }

        public String getKjName() {
            return kjName;
        }

        public void setKjName(String kjName) {
            this.kjName = kjName;
        }

        /**
         * Inner class of the inner ExamApplyList, so creating one needs an ExamApplyList instance,
         * which itself needs an ExamApply; serializing a subject writes that whole chain of
         * enclosing objects.
         */
        public class ExamApplySubject implements Serializable {
            private static final long serialVersionUID = -5002818171005666027L;
            private String cj;
            private String curCode;
            private String curName;
            private String status;
            private int ischeck;

            public int getIscheck() {
                return ischeck;
            }

            public void setIscheck(int ischeck) {
                this.ischeck = ischeck;
            }

            /**
             * Null becomes an empty string that is stored back before returning, so callers can
             * use the result without a null check; the curCode, curName and status getters still
             * return null when unset.
             */
            public String getCj() {
                if (cj == null) {
                    cj = "";
                }
                return cj;
            }

            public void setCj(String cj) {
                this.cj = cj;
            }

            public String getCurCode() {
                return curCode;
            }

            public void setCurCode(String curCode) {
                this.curCode = curCode;
            }

            public String getCurName() {
                return curName;
            }

            public void setCurName(String curName) {
                this.curName = curName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
