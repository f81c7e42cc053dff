/*
 * Lets a merchant choose how to enter: filling in its own details or relating to a third party.
 * onCreate starts UpgradeService, builds MerchantEntryView with this activity as its click
 * handler, and reads "count" (default 10) and "first_merchant_entry" from the launching intent.
 * Each choice opens its screen through startNextActivity, which forwards both values. Leaving by
 * the back key or navigation position 0 depends on the flag: when set, the stored refresh token is
 * removed and LoginActivity opens before this screen finishes; otherwise the screen just finishes.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.module.merchantentry.views.MerchantEntryView;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

/**
 * FileName：MerchantEntryActivity.java
 * 商户进件页面
 */
public class MerchantEntryActivity extends BaseActivity implements MerchantEntryView.ClickHandler {
    //可进件数量(默认为10)
    private int relateCount;
    //是否首次进件
    private String firstMerchantEntry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_entry);
        LogUtils.d("--------商户进件页面--------");
        //启动升级服务
        Intent startUpgradeServiceIntent = new Intent(MerchantEntryActivity.this, UpgradeService.class);
        // The service is started on every onCreate, including when the activity is recreated.
        startService(startUpgradeServiceIntent);
        //初始化布局界面
        new MerchantEntryView(this, this);
        //初始化数据
        relateCount = getIntent().getIntExtra("count", 10);
        // "count" falls back to 10 when the intent lacks it; relateCount is then attached
        // unchanged to every intent built by startNextActivity.
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
        LogUtils.d("初始化数据：可进件数量relateNum：" + relateCount + "    首次进件first：" + firstMerchantEntry);
    }

    @Override
    public void onClick(View view) {
        //判断是否快速多次点击，如果是则不做处理
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                // Both choices pass the first-entry flag on, so the next screen keeps the same
                // first-entry routing.
                case R.id.activity_merchant_entry_create:
                    //商户自行进件
                    startNextActivity(CollectMerchantInfoActivity.class, firstMerchantEntry);
                    break;
                case R.id.activity_merchant_entry_relate:
                    //入驻第三方
                    startNextActivity(RelateMerchantActivity.class, firstMerchantEntry);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleNavigationClick(int position) {
        if (position == 0) {
            //如果是登录后，首次商户进件-退出登录,其他商户页面-返回上一页
            String firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
            // The token is removed before LoginActivity starts, so the user reaches the login
            // screen with no stored refresh token.
            if (StringUtils.isNotEmpty(firstMerchantEntry)) {
                //清空数据库Refresh_Token字段
                DataBaseOperateUtil.removeRefreshToken(MerchantEntryActivity.this);
                // A null flag means the login intent carries no "first_merchant_entry" extra, only
                // "count".
                startNextActivity(LoginActivity.class, null);
                finish();
            } else {
                finish();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                //按下的如果是BACK
                LogUtils.d("--------用户点击返回按钮--------");
                //如果是登录后，首次商户进件-退出登录,其他商户页面-返回上一页
                String firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
                if (StringUtils.isNotEmpty(firstMerchantEntry)) {
                    //清空数据库Refresh_Token字段
                    DataBaseOperateUtil.removeRefreshToken(MerchantEntryActivity.this);
                    startNextActivity(LoginActivity.class, null);
                    finish();
                } else {
                    finish();
                }
                // Consumes the back key so the default handling does not finish the activity a
                // second time.
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 启动下一个页面
     *
     * @param targetActivityClass 目标页面的Class文件
     * @param firstEntry          字符串：初次进件
     */
    private void startNextActivity(Class targetActivityClass, String firstEntry) {
        // A null class does nothing: no intent is built and no screen opens.
        if (null != targetActivityClass) {
            Intent mIntent = new Intent();
            // A null flag is left out rather than stored, so the receiver reads null from
            // getStringExtra.
            if (null != firstEntry) {
                mIntent.putExtra("first_merchant_entry", firstEntry);
            }
            // "count" is attached on every call, including the LoginActivity intent.
            mIntent.putExtra("count", relateCount);
            mIntent.setClass(MerchantEntryActivity.this, targetActivityClass);
            startActivity(mIntent);
        }
    }
}
