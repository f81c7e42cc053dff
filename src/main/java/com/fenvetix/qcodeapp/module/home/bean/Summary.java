/*
 * Maps the tradeSummaryQuery reply: retCode and retMsg give the outcome, and retData holds the
 * trade count and total amount. Both numbers arrive as strings, so callers parse them before doing
 * any arithmetic.
 */
package com.fenvetix.qcodeapp.module.home.bean;

/**
 * 交易汇总 (tradeSummaryQuery): count and amount of the trades in retData.
 */
public class Summary {
    private String retCode;
    private String retMsg;
    private RetDataEntity retData;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    /**
     * Static, so a JSON parser can create it on its own, with no enclosing Summary instance.
     */
    public static class RetDataEntity {
        private String count;
        private String tranAmount;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getTranAmount() {
            return tranAmount;
        }

        public void setTranAmount(String tranAmount) {
            this.tranAmount = tranAmount;
        }
    }
}
