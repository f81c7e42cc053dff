/*
 * Holds a withdrawal-limit response as an IBean: per-day and per-single limits as strings, card
 * and face authentication and upgrade flags, an upgrade way and a D0 update status string. Unlike
 * AcquiresBean it has no business flags and no acquires status.
 */
package com.fenvetix.qcodeapp.module.increaselimit.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * 提现接口返回Bean
 */

public class DrawingBean implements IBean{
    /**
     * Limits stay strings, so any arithmetic needs parsing by the caller.
     */
    private String drawingPerDayLimit;
    private String drawingPerSingleLimit;
    /**
     * The four flags default to false until set, and their setters use the setIsX form.
     */
    private boolean isCardAuth;
    private boolean isFaceAuth;
    private boolean isCardUpgrade;
    private boolean isFaceUpgrade;
    private String upGradeWay;
    /**
     * The only status field here; read and written through getD0UpdateStatus and
     * setD0UpdateStatus.
     */
    private String d0UpdateStatus;

    public String getUpGradeWay() {
        return upGradeWay;
    }

    public void setUpGradeWay(String upGradeWay) {
        this.upGradeWay = upGradeWay;
    }

    public String getDrawingPerDayLimit() {
        return drawingPerDayLimit;
    }

    public void setDrawingPerDayLimit(String drawingPerDayLimit) {
        this.drawingPerDayLimit = drawingPerDayLimit;
    }

    public String getDrawingPerSingleLimit() {
        return drawingPerSingleLimit;
    }

    public void setDrawingPerSingleLimit(String drawingPerSingleLimit) {
        this.drawingPerSingleLimit = drawingPerSingleLimit;
    }

    public String getD0UpdateStatus() {
        return d0UpdateStatus;
    }

    public void setD0UpdateStatus(String d0UpdateStatus) {
        this.d0UpdateStatus = d0UpdateStatus;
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
}
