/*
 * Holds a collection-limit response: per-day and per-single limits and a status as strings, six
 * flags for business, card and face authentication and upgrade, and an upgrade way. Implements
 * IBean and exposes each field only through a getter and setter, with boolean setters named setIsX
 * beside isX getters.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class AcquiresBean implements IBean {
    /**
     * Limits are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String receivPerDayLimit;
    private String receivPerSingleLimit;
    private String acquiresStatus;
    /**
     * The six flags default to false, so a flag that is never set reads as not granted.
     */
    private boolean isBusAuth;
    private boolean isCardAuth;
    private boolean isFaceAuth;
    private boolean isBusUpgrade;
    private boolean isCardUpgrade;
    private boolean isFaceUpgrade;
    private String upGradeWay;

    public String getReceivPerDayLimit() {
        return receivPerDayLimit;
    }

    public void setReceivPerDayLimit(String receivPerDayLimit) {
        this.receivPerDayLimit = receivPerDayLimit;
    }

    public String getReceivPerSingleLimit() {
        return receivPerSingleLimit;
    }

    public void setReceivPerSingleLimit(String receivPerSingleLimit) {
        this.receivPerSingleLimit = receivPerSingleLimit;
    }

    public String getAcquiresStatus() {
        return acquiresStatus;
    }

    public void setAcquiresStatus(String acquiresStatus) {
        this.acquiresStatus = acquiresStatus;
    }

    public boolean isBusAuth() {
        return isBusAuth;
    }

    /**
     * Named setIsBusAuth while the getter is isBusAuth; the other boolean pairs follow the same
     * pattern.
     */
    public void setIsBusAuth(boolean busAuth) {
        isBusAuth = busAuth;
    }

    public boolean isCardAuth() {
        return isCardAuth;
    }

    public void setIsCardAuth(boolean cardAuth) {
        isCardAuth = cardAuth;
    }

    public boolean isFaceAuth() {
        return isFaceAuth;
    }

    public void setIsFaceAuth(boolean faceAuth) {
        isFaceAuth = faceAuth;
    }

    public boolean isBusUpgrade() {
        return isBusUpgrade;
    }

    public void setIsBusUpgrade(boolean busUpgrade) {
        isBusUpgrade = busUpgrade;
    }

    public boolean isCardUpgrade() {
        return isCardUpgrade;
    }

    public void setIsCardUpgrade(boolean cardUpgrade) {
        isCardUpgrade = cardUpgrade;
    }

    public boolean isFaceUpgrade() {
        return isFaceUpgrade;
    }

    public void setIsFaceUpgrade(boolean faceUpgrade) {
        isFaceUpgrade = faceUpgrade;
    }

    public String getUpGradeWay() {
        return upGradeWay;
    }

    public void setUpGradeWay(String upGradeWay) {
        this.upGradeWay = upGradeWay;
    }
}
