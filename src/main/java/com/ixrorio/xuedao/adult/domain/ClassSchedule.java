package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 课程表
 */
public class ClassSchedule implements Serializable {
}
