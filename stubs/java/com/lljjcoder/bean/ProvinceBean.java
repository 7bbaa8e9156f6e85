// Stand-in for the lljjcoder city picker's ProvinceBean: a named region.
package com.lljjcoder.bean;

public class ProvinceBean {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
