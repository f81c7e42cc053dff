package com.fenvetix.qcodeapp.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.JSONUtil;

/**
 * Token刷新任务: while a user is signed in, refreshes the token with the stored refresh token
 * (user/refresh) when four fifths of its lifetime have passed; each refresh schedules the next.
 */
public class TokenScheduler {
    private static Handler handler;
    private static Runnable job;

    /**
     * @param delayed true after a sign-in or refresh (the token is fresh); false refreshes at once
     *                (the server refused the token)
     */
    public static synchronized void start(Context context, boolean delayed) {
        cancelJob();
        final Context appContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        job = new Runnable() {
            @Override
            public void run() {
                refresh(appContext);
            }
        };
        handler.postDelayed(job, delayed ? refreshDelay(appContext) : 0);
    }

    public static synchronized void cancelJob() {
        if (job != null) {
            handler.removeCallbacks(job);
            job = null;
        }
    }

    /**
     * Four fifths of the stored lifetime (expireTime, in seconds), at least one minute.
     */
    private static long refreshDelay(Context context) {
        DefaultStoreInfo info = DaoManager.getDefaultStoreDao(context).getDefaultStoreInfo(context);
        try {
            return Math.max(60 * 1000L, Long.parseLong(info.getExpireTime()) * 800L);
        } catch (NumberFormatException e) {
            return 60 * 1000L;
        }
    }

    private static void refresh(final Context context) {
        DefaultStoreInfo info = DaoManager.getDefaultStoreDao(context).getDefaultStoreInfo(context);
        if (StringUtils.isEmpty(info.getRefreshToken())) {
            return;
        }
        ModelProvider.getInstance().getLoginRequest().refreshToken(info.getRefreshToken())
                .setCallback(new JsonCallback<CommonBean>() {
                    @Override
                    protected CommonBean parser(String json) {
                        return JSONUtil.parseObject(json, LoginBean.class);
                    }

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        super.onSuccess(commonBean);
                        if (commonBean != null && "000000".equals(commonBean.getRetCode())) {
                            DataBaseOperateUtil.saveRefreshToken(context, null,
                                    (LoginBean) commonBean.getBean(),
                                    String.valueOf(System.currentTimeMillis()));
                            start(context, true);
                        }
                    }
                }).execute();
    }
}
