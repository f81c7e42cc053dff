/*
 * Stores and reads login state. The login name lives in the config table and the tokens in the
 * default-store table, and both are mirrored in static fields of AppApplication so later reads
 * skip the database. saveRefreshToken writes a full record after login, and removeRefreshToken
 * blanks the token fields of the current user's record. The getters refill the static cache from
 * the database whenever it is empty.
 */
package com.fenvetix.qcodeapp.util;

import android.content.Context;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.ConfigDao;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.ConfigInfo;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean;

public class DataBaseOperateUtil {

    public static void saveRefreshToken(Context context,String loginName,LoginBean loginBean, String uuid){
        // An empty login name is not saved to config, but the store record below is still written
        // with it.
        if(StringUtils.isNotEmpty(loginName))
            saveLoginName(context,loginName);
        DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(context);
        DefaultStoreInfo defaultStoreInfo = new DefaultStoreInfo();
        defaultStoreInfo.setLoginName(loginName);
        defaultStoreInfo.setToken(loginBean.getToken());
        AppApplication.token = loginBean.getToken();
        defaultStoreInfo.setExpireTime(loginBean.getExpirein());
        defaultStoreInfo.setRefreshToken(loginBean.getRefreshtoken());
        // The uuid argument is stored in the currentTime field.
        defaultStoreInfo.setCurrentTime(uuid);
        defaultStoreDao.saveStoreInfo(context,defaultStoreInfo);
    }

    public static void removeRefreshToken(Context context){
        String loginName = getLoginName(context);
        // Nothing is written when no login name is cached or stored.
        if(StringUtils.isEmpty(loginName))
            return;
        DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(context);
        DefaultStoreInfo defaultStoreInfo = new DefaultStoreInfo();
        defaultStoreInfo.setLoginName(loginName);
        // Fields are blanked with "" rather than removed, so the login name stays in the store.
        defaultStoreInfo.setToken("");
        defaultStoreInfo.setExpireTime("");
        defaultStoreInfo.setRefreshToken("");
        defaultStoreInfo.setCurrentTime("");
        defaultStoreDao.saveStoreInfo(context,defaultStoreInfo);
    }

    public static String getLoginName(Context context){
        String loginName = AppApplication.loginName;
        // The cache is refilled only when it is empty; if the config table also has no name, every
        // call queries it again.
        if(StringUtils.isEmpty(loginName)){
            final ConfigDao configDao = DaoManager.getConfigDao(context);
            loginName = configDao.getLoginName();
            AppApplication.loginName = loginName;
        }
        return loginName;
    }

    public static String getToken(Context context){
        String token = AppApplication.token;
        if(StringUtils.isEmpty(token)){
            DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(context);
            token = defaultStoreDao.getToken(context);
            AppApplication.token = token;
        }
        return token;
    }

    private static void saveLoginName(Context context,String loginName){
        final ConfigDao configDao = DaoManager.getConfigDao(context);
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setLoginName(loginName);
        configDao.saveOrUpdate("loginName",loginName,configInfo);
        AppApplication.loginName = loginName;
    }
}
