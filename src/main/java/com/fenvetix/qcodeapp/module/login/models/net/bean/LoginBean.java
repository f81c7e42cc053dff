/*
 * Plain holder for the login or token-refresh answer, filled through its setters and read through
 * its getters.
 */
package com.fenvetix.qcodeapp.module.login.models.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * 登录/刷新token结果: token, its lifetime in seconds (expirein) and the refresh token.
 */
public class LoginBean implements IBean {

    private String token;
    /**
     * The lifetime is kept as the string the server sent; callers must parse it before doing
     * arithmetic with it.
     */
    private String expirein;
    private String refreshtoken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpirein() {
        return expirein;
    }

    public void setExpirein(String expirein) {
        this.expirein = expirein;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }
}
