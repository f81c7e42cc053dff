package com.fenvetix.qcodeapp.dao.entity;

/**
 * One step of the database schema: the SQL of a version and its version number.
 */
public class BaseBean {
    private String sql;
    private String versionCode;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
