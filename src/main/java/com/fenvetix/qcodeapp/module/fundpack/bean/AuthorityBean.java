/*
 * Holds the authority reply. checkAuthority first reads isOpen, then handleAuthority compares
 * openStatus with "OPEN" and uses isFaceAuth to choose the next page. shopNo comes from here for
 * the later steps.
 */
package com.fenvetix.qcodeapp.module.fundpack.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class AuthorityBean implements IBean{

    private String openStatus;

    private String shopNo;

    /**
     * Both booleans default to false when the reply does not set them.
     */
    private boolean isOpen;

    private boolean isFaceAuth;

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isFaceAuth() {
        return isFaceAuth;
    }

    public void setIsFaceAuth(boolean isFaceAuth) {
        this.isFaceAuth = isFaceAuth;
    }
}
