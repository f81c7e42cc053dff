/*
 * Wraps the merchant list as an IBean; mers stays null until setMers is called, so callers must
 * check before iterating.
 */
package com.fenvetix.qcodeapp.module.signinfo.model.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

import java.util.ArrayList;

public class MerchantListBean implements IBean {

    private ArrayList<MerchantBean> mers;

    public ArrayList<MerchantBean> getMers() {
        return mers;
    }

    public void setMers(ArrayList<MerchantBean> mers) {
        this.mers = mers;
    }
}
