/*
 * One row of local settings: the last login name and a version code, both held as strings, with
 * plain accessors. Renaming a field breaks its link to its column.
 */
package com.fenvetix.qcodeapp.dao.entity;

import com.fenvetix.qcodeapp.dao.annotation.TableName;

/**
 * 本地配置：最后登录名与版本（表 TAB_CONFIG）；public 字段与列同名，由 BaseDao 反射读写
 */
@TableName("TAB_CONFIG")
public class ConfigInfo {
    public String loginName;
    public String versionCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
