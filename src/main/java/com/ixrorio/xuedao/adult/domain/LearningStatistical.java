/*
 * Groups five statistics blocks, for homework, exam, sign, live and video. Each block has the same
 * shape: total and finish counts plus score and time strings.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 学习统计
 */
public class LearningStatistical implements Serializable {

    private StatisticalInfo homework;
    private StatisticalInfo exam;
    private StatisticalInfo sign;
    private StatisticalInfo live;
    private StatisticalInfo video;

    public StatisticalInfo getHomework() {
        return homework;
    }

    public StatisticalInfo getExam() {
        return exam;
    }

    public StatisticalInfo getSign() {
        return sign;
    }

    public StatisticalInfo getLive() {
        return live;
    }

    public StatisticalInfo getVideo() {
        return video;
    }

    public class StatisticalInfo implements Serializable {

        /**
         * total and finish are ints that default to 0, so a finish-to-total ratio must check total
         * for zero first. score and time need parsing before any arithmetic.
         */
        private int total;
        private int finish;
        private String score;
        private String time;

        public int getTotal() {
            return total;
        }

        public int getFinish() {
            return finish;
        }

        public String getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }
    }
}
