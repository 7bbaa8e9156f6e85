/*
 * Describes one online exam: its group timing, attempt counters, score Strings and flags, the
 * candidate's admission-ticket details in user_zkz_info, and a list of per-attempt records.
 * Everything is exposed through getters only, so values are whatever was put into the fields from
 * outside this class, and unset ints read 0 while unset references read null. Two non-static inner
 * classes model the admission details and the record entries.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 在线考试详情及记录
 */
public class OnlineExamRecord implements Serializable {

    private int power;
    private int is_group_time;
    private int add_exam_id;
    private int group_finish_work;
    private int is_finish_work;
    private int exam_way;
    /**
     * group_more and group_surplus_more are separate ints, and nothing here keeps the second at or
     * below the first.
     */
    private int group_more;
    private int group_surplus_more;
    private int enter_exam;
    private String group_start_time;
    private String group_end_time;
    /**
     * exam_score and big_score are Strings while exam_time is an int, so mixing them in arithmetic
     * needs parsing first.
     */
    private String exam_score;
    private int exam_time;
    private String big_score;
    private int is_public;
    private int is_finish_exam;
    /**
     * Can be null if no admission details were supplied, so check it before calling its getters.
     */
    private AdmissionInfo user_zkz_info;
    private List<OnlineExamRecordList> list;

    public int getPower() {
        return power;
    }

    public int getIs_group_time() {
        return is_group_time;
    }

    public int getAdd_exam_id() {
        return add_exam_id;
    }

    public int getGroup_finish_work() {
        return group_finish_work;
    }

    public int getIs_finish_work() {
        return is_finish_work;
    }

    public int getExam_way() {
        return exam_way;
    }

    public int getGroup_more() {
        return group_more;
    }

    public int getGroup_surplus_more() {
        return group_surplus_more;
    }

    public int getEnter_exam() {
        return enter_exam;
    }

    public String getGroup_start_time() {
        return group_start_time;
    }

    public String getGroup_end_time() {
        return group_end_time;
    }

    public String getExam_score() {
        return exam_score;
    }

    public int getExam_time() {
        return exam_time;
    }

    public String getBig_score() {
        return big_score;
    }

    public int getIs_public() {
        return is_public;
    }

    public int getIs_finish_exam() {
        return is_finish_exam;
    }

    public AdmissionInfo getUser_zkz_info() {
        return user_zkz_info;
    }

    public List<OnlineExamRecordList> getList() {
        return list;
    }

    /**
     * Holds identity fields as plain Strings with no formatting or masking, so anything that
     * displays or logs them sees the raw values.
     */
    public class AdmissionInfo implements Serializable {

        private String userName;
        private String identityCard;
        private String ksZkz;
        private String ksxmmc;
        private String kch;
        private String zwh;

        public String getUserName() {
            return userName;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public String getKsZkz() {
            return ksZkz;
        }

        public String getKsxmmc() {
            return ksxmmc;
        }

        public String getKch() {
            return kch;
        }

        public String getZwh() {
            return zwh;
        }
    }

    /**
     * Same shape as PracticeRecords.PracticeRecordsList, except that exam_result_id is an int here
     * and there are no exam2_id or exam3_id fields.
     */
    public class OnlineExamRecordList implements Serializable {

        private int exam_id;
        private int exam_result_id;
        private String exam_title;
        private int type;
        private int object_id;
        private int object_type;
        /**
         * score is a String, unlike the int ids beside it.
         */
        private String score;

        public int getExam_id() {
            return exam_id;
        }

        public int getExam_result_id() {
            return exam_result_id;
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

        public String getScore() {
            return score;
        }
    }
}
