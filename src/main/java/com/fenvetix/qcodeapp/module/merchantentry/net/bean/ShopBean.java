package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * The merchant record a base-info or settlement step saved (its id carries the entry on).
 */
public class ShopBean implements IBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
