package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 学习统计
 */
public class LearningStatistical implements Serializable {
}
