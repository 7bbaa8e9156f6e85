/*
 * Computes a page count by rounding up: 21 items at 10 per page gives 3, and a non-positive page
 * size gives 0.
 */
package com.ixrorio.xuedao.adult.utils;

/**
 * 分页
 */
public class PageUtil {

    /**
     * 总页数
     */
    public static int getPage(int total, int perSize) {
        if (perSize <= 0) {
            return 0;
        }
        return (total + perSize - 1) / perSize;
    }
}
