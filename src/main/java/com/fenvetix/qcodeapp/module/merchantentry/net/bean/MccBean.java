/*
 * Holds a response bean that pairs an mccs string with a list of MccsBean entries. Both are read
 * and written through plain getters and setters.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

import java.util.List;

public class MccBean implements IBean {
    private String mccs;
    private List<MccsBean> list;

    public String getMccs() {
        return mccs;
    }

    public void setMccs(String mccs) {
        this.mccs = mccs;
    }

    public List<MccsBean> getList() {
        return list;
    }

    public void setList(List<MccsBean> list) {
        this.list = list;
    }

}
