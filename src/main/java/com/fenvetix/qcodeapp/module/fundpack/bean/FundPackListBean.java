/*
 * Holds the dealDetails list of one withdrawal-record page and, as an IBean, serves as that
 * reply's retData. The list stays null until it is set.
 */
package com.fenvetix.qcodeapp.module.fundpack.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

import java.util.List;

/**
 * retData of transfer/transferQuery: one page of withdrawal records.
 */
public class FundPackListBean implements IBean {
    private List<FundPackBean> dealDetails;

    public List<FundPackBean> getDealDetails() {
        return dealDetails;
    }

    public void setDealDetails(List<FundPackBean> dealDetails) {
        this.dealDetails = dealDetails;
    }
}
