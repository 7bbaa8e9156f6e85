/*
 * Holds one thesis question-and-answer message as four values set once by the constructor and read
 * back through getters, with no setters. Implementing Serializable lets instances travel inside an
 * Intent or Bundle.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 论文答疑消息
 */
public class ThesisAsk implements Serializable {

    private String name;
    private String time;
    private String content;
    private int type;

    /**
     * The parameter order (type, content, name, time) differs from the field declaration order, so
     * callers must pass arguments in this constructor order.
     */
    public ThesisAsk(int type, String content, String name, String time) {
        this.type = type;
        this.content = content;
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
