package com.fenvetix.qcodeapp.net.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * The envelope of every answer: retCode ("000000" is success), retMsg and retData. fastjson fills
 * the three fields; initBean then builds the typed bean from retData.
 */
public class CommonBean<T> {

    private String retCode;

    private String retMsg;

    private Object retData;

    private T bean;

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

    public Object getRetData() {
        return retData;
    }

    public void setRetData(Object retData) {
        this.retData = retData;
    }

    @JSONField(serialize = false, deserialize = false)
    public T getBean() {
        return bean;
    }

    /**
     * Leaves the bean null when the answer has no retData.
     */
    @SuppressWarnings("unchecked")
    public void initBean(Class<? extends IBean> clazz) {
        if (retData != null) {
            bean = (T) JSON.parseObject(retData instanceof String ? (String) retData : JSON.toJSONString(retData), clazz);
        }
    }
}
