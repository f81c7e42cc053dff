/*
 * Shows the merchants returned by the sign-info request as a selectable list and hands the chosen
 * one back to the calling screen. onCreate reads an optional shopNo extra, builds the adapter in
 * initView, then fetches the list. initView must run first because the network callback calls
 * notifyDataSetChanged on merchantAdapter. The merchants list is given to the adapter and is
 * cleared and refilled in place when data arrives. Tapping a row records its index in the adapter,
 * and the confirm button turns that index into result code 111, with the merchant's name, shop
 * number, account kind and mobile as extras.
 */
package com.fenvetix.qcodeapp.module.increaselimit.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.module.increaselimit.views.MerchantListAdapter;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantListBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeMerchantActivity extends BaseActivity {

    /**
     * Given to the adapter at construction, so it is only cleared and refilled, never reassigned;
     * confirmOnClick indexes it with the adapter's selected position.
     */
    private final ArrayList<MerchantBean> merchants = new ArrayList<>();

    @BindView(R.id.activity_change_merchant_lv)
    ListView merchant_switch_lv;

    private SignInfoModel merchantService;
    private MerchantListAdapter merchantAdapter;
    /**
     * Shop number handed to the adapter; it comes from the launching intent, or from the default
     * store when the extra is missing or empty.
     */
    private String shopNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_merchant);
        ButterKnife.bind(this);
        shopNo = getIntent().getStringExtra("shopNo");
        setTitle(getString(R.string.title_increase_limit_change_merchant));
        getToolbar().showNavigation();
        initView();

        merchantService = ModelProvider.getInstance().getSignInfoModel();
        loadMerchants();
    }

    private void loadMerchants() {
        ProgressManager.showProgressDialog(this);
        // The argument 2 selects the request variant; the parser below turns the response body
        // into a MerchantListBean.
        merchantService.requestSignInfo(this, 2, new JsonCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean data) {
                // Only a retCode of 000000 is read as a merchant list; any other code shows retMsg
                // and finishes the screen once that dialog is dismissed.
                if ("000000".equals(data.getRetCode())) {
                    List<MerchantBean> mers = ((MerchantListBean) data.getBean()).getMers();
                    // An empty list leaves nothing to choose, so the screen toasts, closes its own
                    // progress dialog and finishes; the return skips the shared close below.
                    if (mers.size() < 1) {
                        ToastUtil.showToast(ChangeMerchantActivity.this, getString(R.string.check_increase_limit_change_merchant_change));
                        ProgressManager.closeProgressDialog();
                        finish();
                        return;
                    } else {
                        merchants.clear();
                        merchants.addAll(mers);
                        merchantAdapter.notifyDataSetChanged();
                    }
                } else {
                    DialogManager.showKnowDialog(ChangeMerchantActivity.this, data.getRetMsg(), getString(R.string.common_confirm), new DialogManager.AlertDialogClickListener() {
                        @Override
                        public void clickCallBack(CommDialog.ButtonTypeEnum clickedButton, CommDialog dialog) {
                            super.clickCallBack(clickedButton, dialog);
                            dialog.dismissAllowingStateLoss();
                            finish();
                        }
                    });
                }

                // Reached by both the filled-list branch and the error-dialog branch.
                ProgressManager.closeProgressDialog();
                super.onSuccess(data);
            }

            @Override
            protected CommonBean parser(String data) {
                return JSONUtil.parseObject(data, MerchantListBean.class);
            }

            // A transport failure finishes the screen without setting a result.
            @Override
            protected void onFailure(NetResponse response, Throwable throwable) {
                super.onFailure(response, throwable);
                ProgressManager.closeProgressDialog();
                finish();
            }
        });
    }

    private void initView() {
        // Must run before the adapter is built, because the adapter receives shopNo only here.
        if (StringUtils.isEmpty(shopNo)) {
            loadDefaultShopNo();
        }
        merchantAdapter = new MerchantListAdapter(this, merchants, shopNo);
        merchant_switch_lv.setAdapter(merchantAdapter);
    }

    @OnClick(R.id.activity_change_merchant_confirm)
    public void confirmOnClick(View view) {
        if (AntiShake.check(view.getId())) {
            Intent intent = new Intent();
            // With an empty list the click does nothing and the screen stays open.
            if (merchants.size() >= 1) {
                MerchantBean bean = merchants.get(merchantAdapter.getSelectedPosition());
                intent.putExtra("merName", bean.getMerName());
                intent.putExtra("shopNo", bean.getShopNo());
                intent.putExtra("accountKind",bean.getAccountKind());
                intent.putExtra("mobile",bean.getMobile());
                setResult(111, intent);
                finish();
            }
        }
    }

    @OnItemClick(R.id.activity_change_merchant_lv)
    public void OnItemClick(int position) {
        // The index is kept by the adapter and read back by confirmOnClick.
        merchantAdapter.setSelectedPosition(position);
    }

    private void loadDefaultShopNo() {
        shopNo = DaoManager.getDefaultStoreDao(this).getDefaultStoreInfo(this).getShopNo();
    }

}
