package com.fenvetix.qcodeapp.module.setting.model.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Answer of merchant/unbind; it carries no fields the screens read.
 */
public class UnbindBean implements IBean {
}
