package com.fenvetix.qcodeapp.module.login.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * 商户详情: only the entry status (BASE_INFO_SAVE, ACCOUNT, ...) is read at login.
 */
public class MerDetailsBean implements IBean {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
