package com.fenvetix.qcodeapp.net.bean;

/**
 * Marks the typed beans that CommonBean.initBean builds from an answer's retData.
 */
public interface IBean {
}
