package com.ixrorio.xuedao.adult.adapter;

/**
 * 题库功能格子适配器：MyLearningCenterActivity 只声明了该类型的字段，从未创建实例。
 */
public class QuestionBankEventAdapter {
}
