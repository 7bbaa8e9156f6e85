/*
 * Pairs a question id with answer text, both set once through the constructor.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 本地保存的练习答案
 */
public class PracticeAnswer implements Serializable {

    /**
     * No getter exposes questionId, so after construction only answerContent can be read back.
     */
    private int questionId;
    private String answerContent;

    public PracticeAnswer(int questionId, String answerContent) {
        this.questionId = questionId;
        this.answerContent = answerContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }
}
