/*
 * Lists settlement card numbers from a ReCepCode extra and preselects the one equal to the
 * "settleNo" extra. The user can pick another row; confirming returns the chosen card number under
 * "settleNo" with result code 17 and closes the screen. Without both extras, or with no cards, no
 * adapter is created and confirming does nothing.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.SelectableItem;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReCepCode;

import java.util.ArrayList;
import java.util.List;

public class SwitchCardActivity extends BaseActivity {

    @BindView(R.id.merchant_switch_lv)
    ListView merchant_switch_lv;
    @BindView(R.id.merchant_switch_ll_bottom)
    LinearLayout merchantSwitchLlBottom;
    @BindView(R.id.tvSwitchLabel)
    TextView tvSwitchLabel;

    @BindString(R.string.setting_merchant_default)
    String setting_merchant_default;

    private MerchantSelectAdapter adapter;
    private final ArrayList<SelectableItem> cardItems = new ArrayList<>();
    /**
     * -1 means no card matched; it is passed to the adapter as the initial selection.
     */
    private int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_switch);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.q_code_switch_account_title));
        getToolbar().showNavigation();
        merchantSwitchLlBottom.setVisibility(View.VISIBLE);

        tvSwitchLabel.setText(getResources().getString(R.string.q_code_switch_current_account_no));

        // 拿到传过来的结算卡卡号
        ReCepCode codesEntities = getIntent().getParcelableExtra("data");
        String settleNo = getIntent().getStringExtra("settleNo");

        // 有数据的情况下进行数据展示
        if (!StringUtils.isEmpty(settleNo) && codesEntities != null) {
            List<ReCepCode.RetDataEntity.CardsEntity> cardEntities = codesEntities.getRetData().getCards();

            if (cardEntities != null && cardEntities.size() != 0) {
                for (int i = 0; i < cardEntities.size(); i++) {
                    SelectableItem item = new SelectableItem();
                    item.setLabel(cardEntities.get(i).getCardNo());
                    cardItems.add(item);
                    // With duplicate card numbers the last match wins; e.g. cards X, Y, X with
                    // settleNo X give pos 2.
                    if (settleNo.equals(cardEntities.get(i).getCardNo())) {
                        pos = i;
                    }
                }

                adapter = new MerchantSelectAdapter(this, cardItems);
                merchant_switch_lv.setAdapter(adapter);
                adapter.setSelectedPosition(pos);
            }
        }
    }

    @OnItemClick(R.id.merchant_switch_lv)
    public void OnItemClick(int position) {
        // Clicks arrive only when the list has rows, which means the adapter exists.
        adapter.setSelectedPosition(position);
    }

    /**
     * 确定按钮点击事件
     */
    @OnClick(R.id.merchant_switch_btn_confirm)
    public void confirmOnClick() {
        // 没有卡数据时列表未创建
        if (adapter != null && adapter.getSelectedPosition() != -1) {
            Intent intent = new Intent();
            intent.putExtra("settleNo", cardItems.get(adapter.getSelectedPosition()).getLabel());
            // The caller reads the "settleNo" extra together with result code 17.
            setResult(17, intent);
            finish();
        }
    }
}
