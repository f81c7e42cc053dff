/*
 * Holds a single btoken string as an IBean, stored and read only through its setter and getter
 * with no checks.
 */
package com.fenvetix.qcodeapp.module.login.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class CodeBean implements IBean {

    private String btoken;

    public String getBtoken() {
        return btoken;
    }

    public void setBtoken(String btoken) {
        this.btoken = btoken;
    }

}
