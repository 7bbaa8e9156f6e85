/*
 * Describes an available app update: an integer version_code, a display version_name, remark text,
 * a file_url and an integer forced_update flag, all read through getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class Version implements Serializable {

    private int version_code;
    private String version_name;
    private String remark;
    private String file_url;
    private int forced_update;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getForced_update() {
        return forced_update;
    }
}
