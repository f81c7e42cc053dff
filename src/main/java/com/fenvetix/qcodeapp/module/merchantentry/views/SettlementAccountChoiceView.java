/*
 * Shows the settlement-account choice screen, sets its title, and passes a tap on the personal or
 * company option to the listener as the bound layout of that option.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;

public class SettlementAccountChoiceView {

    @BindView(R.id.activity_settlement_account_personal)
    LinearLayout choosePrivateSettlementAccount;
    @BindView(R.id.activity_settlement_account_company)
    LinearLayout chooseCompanySettlementAccount;

    private final BaseActivity activity;
    private final SettlementAccountListener listener;

    public SettlementAccountChoiceView(BaseActivity activity, SettlementAccountListener listener) {
        // Binding comes first so the option layouts exist before any click can reach onclick.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        activity.setTitle(activity.getString(R.string.title_settlement_account_choice));
    }

    @OnClick({R.id.activity_settlement_account_personal, R.id.activity_settlement_account_company})
    public void onclick(View view) {
        // Any other id does nothing, though the annotation registers only these two.
        switch (view.getId()) {
            case R.id.activity_settlement_account_personal:
                listener.onclick(choosePrivateSettlementAccount);
                break;
            case R.id.activity_settlement_account_company:
                listener.onclick(chooseCompanySettlementAccount);
                break;
        }
    }

    public interface SettlementAccountListener {
        void onclick(View view);
    }
}
