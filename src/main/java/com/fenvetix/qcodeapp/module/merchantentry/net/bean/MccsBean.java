package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

/**
 * One business category of merchant/mcc: its code (id) and name (value).
 */
public class MccsBean {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
