/*
 * Holds an open flag, shop number, open-status string and face-authentication flag as an IBean.
 * The face flag's setter is setFaceAuth, while the open flag's setter is setIsOpen.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class D0AuthorityBean implements IBean{
    private boolean isOpen;
    private String shopNo;
    private String openStatus;
    private boolean isFaceAuth;

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public boolean isFaceAuth() {
        return isFaceAuth;
    }

    public void setFaceAuth(boolean faceAuth) {
        isFaceAuth = faceAuth;
    }
}
