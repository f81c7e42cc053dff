package com.fenvetix.qcodeapp.module.trade.model.Imp;

import com.fenvetix.qcodeapp.module.trade.model.ILKLTransCodeResult;

/**
 * Envelope of every transaction/* answer: retCode "000000" means success, retData the trade.
 */
public class LKLCodePaySvrResponse {
    public String retCode;
    public String retMsg;
    public LKLTransCodeResult retData;

    public String getRetCode() { return retCode; }

    public String getRetMsg() { return retMsg; }

    public ILKLTransCodeResult getRetData() { return retData; }
}
