/*
 * Shows the stores returned by a queryStoresByLogin request as a single-choice list and sends the
 * chosen one back to the caller. onCreate binds the views, attaches MerchantSelectAdapter to the
 * shared items list, reads the storeName and data extras, shows a progress dialog and starts the
 * request. storeCallback parses the JSON into StoreListBean, appends one row per store in response
 * order and preselects the row whose shop number equals storeName, and both success and failure
 * close the dialog. Tapping a row only moves the selection. Confirm returns the selected store's
 * name and bean with result code 18 and finishes.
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

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.common.SelectableItem;
import com.fenvetix.qcodeapp.module.receipcode.bean.StoreListBean;
import com.fenvetix.qcodeapp.module.receipcode.request.ShopReceiptService;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.ProgressManager;

import java.util.ArrayList;
import java.util.List;

public class SwitchStoreActivity extends BaseActivity {

    @BindView(R.id.merchant_switch_ll_bottom)
    LinearLayout merchantSwitchLlBottom;
    @BindView(R.id.merchant_switch_lv)
    ListView merchant_switch_lv;
    @BindString(R.string.setting_merchant_default_choose)
    String setting_merchant_default;
    @BindView(R.id.tvSwitchLabel)
    TextView tvSwitchLabel;

    /**
     * Shared with the adapter by reference. Index i matches merchants.get(i) because
     * handleStoreList appends one item per merchant in list order.
     */
    private final ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();
    private List<StoreListBean.RetDataEntity.MersEntity> merchants;
    private String storeName;
    private MerchantSelectAdapter adapter;

    /**
     * Index of the store whose shop number matches the storeName extra. It stays -1 when none
     * matches, so no row is preselected.
     */
    private int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_switch);
        setTitle(setting_merchant_default);
        getToolbar().showNavigation();
        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        merchantSwitchLlBottom.setVisibility(View.GONE);
        tvSwitchLabel.setText(getResources().getString(R.string.q_code_switch_current_store));

        adapter = new MerchantSelectAdapter(this, items);
        merchant_switch_lv.setAdapter(adapter);

        storeName = getIntent().getStringExtra("storeName");
        String data = getIntent().getStringExtra("data");
        ShopReceiptService service = ModelProvider.getInstance().getReceiptCodeNetApi();
        // The dialog stays up until storeCallback reaches handleStoreList or onFailure, and both
        // of them close it.
        ProgressManager.showProgressDialog(this);
        service.queryStoresByLogin(data, storeCallback);
    }

    private final JsonCallback<StoreListBean> storeCallback = new JsonCallback<StoreListBean>() {
        @Override
        protected StoreListBean parser(String content) {
            return parseStoreList(content);
        }

        protected StoreListBean parseStoreList(String content) {
            return JSONObject.parseObject(content, StoreListBean.class);
        }

        @Override
        public void onSuccess(StoreListBean bean) {
            handleStoreList(bean);
        }

        public void handleStoreList(StoreListBean bean) {
            // Runs the base JsonCallback success handling before the list is filled.
            super.onSuccess(bean);

            merchants = bean.getRetData().getMers();
            if (merchants != null) {
                for(int merchantCount= 0; merchantCount<merchants.size(); merchantCount++){
                    StoreListBean.RetDataEntity.MersEntity mer = merchants.get(merchantCount);
                    SelectableItem item = new SelectableItem();
                    item.setLabel(mer.getMerName());
                    items.add(item);
                    // The match is on the shop number, not the shown name. If several stores
                    // match, the last one wins: shops A1, B2, B2 with storeName B2 give pos 2.
                    if (storeName.equals(mer.getShopNo())) {
                        pos = merchantCount;
                    }
                }

                // This also calls notifyDataSetChanged, which makes the newly appended items
                // visible in the list.
                adapter.setSelectedPosition(pos);
            }

            ProgressManager.closeProgressDialog();
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable e) {
            super.onFailure(netResponse, e);
            ProgressManager.closeProgressDialog();
        }
    };

    @OnItemClick(R.id.merchant_switch_lv)
    public void OnItemClick(int position){
        adapter.setSelectedPosition(position);
    }

    @OnClick(R.id.merchant_switch_btn_confirm)
    public void confirmOnClick() {
        // Confirm does nothing until a row is selected, either by preselection or by a tap. The
        // selected index picks the label from items and the bean from merchants, which line up
        // because both were filled in the same loop.
        if (adapter.getSelectedPosition() != -1) {
            Intent i = new Intent();
            i.putExtra("name", items.get(adapter.getSelectedPosition()).getLabel());
            i.putExtra("storebean", merchants.get(adapter.getSelectedPosition()));
            setResult(18, i);
            finish();
        }
    }
}
