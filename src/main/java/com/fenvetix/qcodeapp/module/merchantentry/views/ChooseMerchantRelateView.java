/*
 * Wraps the merchant-relation selection screen. It binds a confirm button and a list view, sets
 * the screen title in initView, and forwards confirm clicks to ClickHandler with the bound button.
 * The list's contents come only from the adapter passed to setMerchantAdapter, so the list shows
 * nothing until that call.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;

public class ChooseMerchantRelateView {
    @BindView(R.id.activity_choose_merchant_confirm)
    Button btnConfirm;
    @BindView(R.id.activity_choose_merchant_relate_lv)
    ListView lvMerchantList;
    private final ClickHandler listener;
    private final BaseActivity activity;

    public ChooseMerchantRelateView(BaseActivity activity, ClickHandler listener) {
        ButterKnife.bind(this, activity);
        this.listener = listener;
        this.activity = activity;
        initView();
    }

    private void initView() {
        activity.setTitle(activity.getString(R.string.title_choose_merchant_relate));
    }

    @OnClick({R.id.activity_choose_merchant_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_choose_merchant_confirm:
                listener.onClick(btnConfirm);
                break;

        }
    }

    public interface ClickHandler {
        void onClick(View view);
    }

    /**
     * Each call replaces the list's adapter entirely; rows from the previous adapter are not kept.
     */
    public void setMerchantAdapter(MerchantRelateAdapter adapter) {
        lvMerchantList.setAdapter(adapter);
    }

}
