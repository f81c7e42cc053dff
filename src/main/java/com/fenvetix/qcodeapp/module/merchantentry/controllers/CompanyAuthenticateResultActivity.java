/*
 * Shows the result screen after a company-account entry and decides where the user goes on leaving
 * it. onCreate stores the "first_merchant_entry" extra in a field, and the finish button, the back
 * key and navigation position 0 all test that field. When it is non-empty MainActivity is opened
 * and this screen finishes; when it is null or empty the screen only finishes, returning to the
 * previous page. The finish button is filtered through AntiShake so rapid repeat taps are ignored.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

/**
 * 对公进件完成结果页面
 */

public class CompanyAuthenticateResultActivity extends BaseActivity {
    /**
     * 初始化布局元素：
     * 1、Button：完成按钮btnFinish
     */
    @BindView(R.id.activity_company_authenticate_result_finish)
    Button btnFinish;
    //是否首次进件
    private String firstMerchantEntry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_authenticate_result);
        LogUtils.d("--------对公进件完成结果界面--------");
        setTitle(getString(R.string.title_authenticate_result));
        //初始化数据
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
        // The extra read just above stays null when the launching intent does not carry it, and
        // that counts as "not a first entry" in every exit path below.
        LogUtils.d("初始化数据：是否首次进件first：" + firstMerchantEntry);
    }

    @OnClick({R.id.activity_company_authenticate_result_finish})
    public void onClick(View view) {
        //判断是否快速多次点击，如果是则不做处理
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                case R.id.activity_company_authenticate_result_finish:
                    // Same rule as finishOrGoHome but written inline, so a change to the exit rule
                    // has to be made in both places to keep the button and the back key
                    // consistent.
                    if (StringUtils.isNotEmpty(firstMerchantEntry)) {
                        //初次进行进件情况，完成后返回主页
                        Intent mIntent = new Intent();
                        mIntent.setClass(CompanyAuthenticateResultActivity.this, MainActivity.class);
                        // MainActivity is started before finish() so the home screen takes this
                        // screen's place instead of uncovering the page underneath.
                        startActivity(mIntent);
                        finish();
                    } else {
                        //非初次进行进件情况，完成后返回上一页
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //按下的如果是BACK
                finishOrGoHome();
                // Returning true consumes the back key, so the default back handling does not also
                // run; finishOrGoHome alone decides the destination.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void handleNavigationClick(int position) {
        // Only the item at position 0 is handled; any other position is ignored.
        if (position == 0) {
            finishOrGoHome();
        }
    }

    /**
     * Shared by the back key and the navigation click; MainActivity is opened only for a non-empty
     * flag, e.g. "" or null just finishes.
     */
    private void finishOrGoHome() {
        if (StringUtils.isNotEmpty(firstMerchantEntry)) {
            //初次进行进件情况，完成后返回主页
            Intent mIntent = new Intent();
            mIntent.setClass(CompanyAuthenticateResultActivity.this, MainActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            //非初次进行进件情况，完成后返回上一页
            finish();
        }
    }
}
