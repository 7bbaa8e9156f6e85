package com.ixrorio.xuedao.adult.adapter;

/**
 * 学习中心列表适配器：MyLearningFragment 只声明了该类型的字段，从未创建实例。
 */
public class MyLearningAdapter {
}
