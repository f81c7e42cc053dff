/*
 * Backs the merchant entry screen's two choices, create and relate. A click on either bound text
 * view goes to ClickHandler with that view, and the controller branches on which one it received.
 * The constructor binds the views, then sets the title from the exocr package's R.string.app_name
 * rather than this app's resources.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;

public class MerchantEntryView {
    @BindView(R.id.activity_merchant_entry_create)
    TextView btnMerchantCreate;
    @BindView(R.id.activity_merchant_entry_relate)
    TextView btnMerchantRelate;

    private final ClickHandler listener;

    public MerchantEntryView(BaseActivity activity, ClickHandler listener) {
        ButterKnife.bind(this, activity);
        this.listener = listener;
        activity.setTitle(activity.getString(exocr.R.string.app_name));
    }

    @OnClick({R.id.activity_merchant_entry_create, R.id.activity_merchant_entry_relate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_merchant_entry_create:
                listener.onClick(btnMerchantCreate);
                break;
            case R.id.activity_merchant_entry_relate:
                listener.onClick(btnMerchantRelate);
                break;
        }
    }

    public interface ClickHandler {
        void onClick(View view);
    }
}
