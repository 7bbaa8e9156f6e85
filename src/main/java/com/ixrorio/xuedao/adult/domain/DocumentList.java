/*
 * Holds a list of TextbookList entries, returned as stored, or null if it was never set.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 资料列表
 */
public class DocumentList implements Serializable {

    private List<TextbookList> list;

    public List<TextbookList> getList() {
        return list;
    }
}
