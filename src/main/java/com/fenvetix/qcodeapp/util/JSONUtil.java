/*
 * Logs a response body, parses it into a CommonBean, and, when a bean class is given, has
 * CommonBean initialise its typed bean from that class.
 */
package com.fenvetix.qcodeapp.util;

import com.alibaba.fastjson.JSON;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.bean.IBean;

public class JSONUtil {
    public static CommonBean parseObject(String body, Class<? extends IBean> clazz) {
        LogUtils.d(body);
        CommonBean commonBean = JSON.parseObject(body, CommonBean.class);
        if (clazz != null) {
            commonBean.initBean(clazz);
        }
        return commonBean;
    }
}
