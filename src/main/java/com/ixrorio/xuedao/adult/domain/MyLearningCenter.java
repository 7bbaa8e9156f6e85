package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 学习中心
 */
public class MyLearningCenter implements Serializable {
}
