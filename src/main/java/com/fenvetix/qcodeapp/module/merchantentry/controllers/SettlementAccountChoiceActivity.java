/*
 * Screen where the user picks the kind of settlement account before identity authentication.
 * onCreate starts UpgradeService, builds the view that reports clicks back through onclick, and
 * reads the id and first_merchant_entry extras, which are forwarded to the next screen. Back, by
 * key or by the navigation item with id 0, either just closes this screen or, when
 * first_merchant_entry was passed, opens MainActivity before closing.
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
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.views.SettlementAccountChoiceView;
import com.fenvetix.qcodeapp.util.download.UpgradeService;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

public class SettlementAccountChoiceActivity extends BaseActivity
        implements SettlementAccountChoiceView.SettlementAccountListener {

    /**
     * Passed through unchanged to the authentication screen as the id extra.
     */
    private String id;
    /**
     * Non-empty only when the caller supplied it; decides both what is forwarded and how back
     * behaves.
     */
    private String firstMerchantEntry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_account_choice);
        Intent intent = new Intent(this, UpgradeService.class);
        startService(intent);
        new SettlementAccountChoiceView(this, this);
        id = getIntent().getStringExtra("id");
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
    }

    @Override
    public void onclick(View view) {
        // Proceeds only when AntiShake.check accepts this view id; otherwise the click is ignored.
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                case R.id.activity_settlement_account_company:
                    // Both choices open the same authentication screen; only the accountKind extra
                    // differs, "57" here and "58" for the personal choice.
                    openAuthenticate(PersonalIDCardAuthenticateActivity.class, "57");
                    break;
                case R.id.activity_settlement_account_personal:
                    openAuthenticate(PersonalIDCardAuthenticateActivity.class, "58");
                    break;
            }
        }
    }

    private void openAuthenticate(Class activity, String accountKind) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("accountKind", accountKind);
            // The flag is forwarded only when non-empty, so the next screen sees a missing extra
            // rather than an empty one.
            if (StringUtils.isNotEmpty(firstMerchantEntry)) {
                intent.putExtra("first_merchant_entry", firstMerchantEntry);
            }
            intent.setClass(this, activity);
            startActivity(intent);
        }
    }

    @Override
    protected void handleNavigationClick(int id) {
        if (id == 0) {
            finishOrGoHome();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                finishOrGoHome();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private void finishOrGoHome() {
        if (StringUtils.isEmpty(firstMerchantEntry)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
