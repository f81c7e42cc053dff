/*
 * Lists the account's stores and unbinds the one the user selects after a confirmation dialog.
 * onCreate takes a list passed in the intent bundle, or otherwise loads it from the server, and
 * shows it in the order received. Confirming the dialog calls unbindMerchant, which sends the
 * login name and the selected shop number to the setting model. After a successful unbind, the
 * screen reloads the list if other entries remain, or finishes once the last one is gone.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.setting.model.SettingModel;
import com.fenvetix.qcodeapp.module.setting.model.bean.UnbindBean;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantListBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 解绑收银员
 */
public class MerchantUnbindActivity extends BaseActivity implements TransitionLayout.ReloadListener {
    @BindView(R.id.merchant_switch_lv)
    ListView merchant_switch_lv;

    @BindView(R.id.transitionLayout)
    TransitionLayout transitionLayout;

    @BindString(R.string.setting_merchant_unbind)
    String setting_merchant_unbind;

    private final ArrayList<MerchantBean> merchants = new ArrayList<MerchantBean>();
    private MerchantSelectAdapter adapter;
    private SettingModel settingModel;
    private SignInfoModel signInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_unbind);
        // initView binds the views and builds the adapter, so it must run before the list is
        // filled and notifyDataSetChanged is called below.
        initView();
        settingModel = ModelProvider.getInstance().getSettingModel();
        signInfoModel = ModelProvider.getInstance().getSignInfoModel();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The list may arrive already fetched under "switch_merchant"; when the list is missing,
        // it is requested from the server instead.
        List<MerchantBean> merchantBeans = bundle.getParcelableArrayList("switch_merchant");
        if (merchantBeans != null) {
            merchants.clear();
            merchants.addAll(merchantBeans);
            adapter.notifyDataSetChanged();
            transitionLayout.showContent();
        }else{
            loadMerchants();
        }

    }

	/*查询当前账户下收银员列表,这边要显示收银员（门店商户）的列表
	*/

    private void loadMerchants() {
        ProgressManager.showProgressDialog(this);
        signInfoModel.requestSignInfo(this, 3, new JsonCallback<CommonBean>() {

            @Override
            public void onSuccess(CommonBean response) {
                if ("000000".equals(response.getRetCode())) {
                    final MerchantListBean merchantListBean = (MerchantListBean) response.getBean();
                    ArrayList<MerchantBean> mers = merchantListBean.getMers();
                    merchants.clear();
                    merchants.addAll(mers);
                    // A fresh load always preselects the first row, so confirming right after a
                    // reload targets index 0. With an empty list, the bounds check in
                    // unbindMerchant still blocks the request.
                    adapter.setSelectedIndex(0);
                    adapter.notifyDataSetChanged();
                } else {
                    DialogManager.showKnowDialog(MerchantUnbindActivity.this, response.getRetMsg());
                }
                // The content view is shown and the progress closed for both success and error
                // codes; only a network failure switches to the reload state.
                transitionLayout.showContent();
                ProgressManager.closeProgressDialog();
                super.onSuccess(response);
            }

            @Override
            protected CommonBean parser(String responseJson) {
                return JSONUtil.parseObject(responseJson, MerchantListBean.class);
            }

            @Override
            protected void onFailure(NetResponse response, Throwable throwable) {
                super.onFailure(response, throwable);
                ProgressManager.closeProgressDialog();
                transitionLayout.showReload();

            }
        });
    }

    private void initView() {
        ButterKnife.bind(this);
        setTitle(setting_merchant_unbind);
        getToolbar().showNavigation();
        adapter = new MerchantSelectAdapter(this, merchants);
        merchant_switch_lv.setAdapter(adapter);
        transitionLayout.setReloadListener(this);
    }

    @OnClick(R.id.merchant_switch_btn_confirm)
    public void confirmOnClick() {
        String title = getResources().getString(R.string.setting_merchant_unbind_switch);
        String confirmText = getResources().getString(R.string.common_confirm);
        String cancelText = getResources().getString(R.string.common_cancel);
        // showDialog receives the cancel text before the confirm text. The right button dismisses
        // and runs unbindMerchant, while the left one only dismisses.
        DialogManager.showDialog(this, title, cancelText, confirmText, new DialogManager.AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum type, CommDialog dialog) {
                switch (type) {
                    case RIGHT_BUTTON:
                        dialog.dismissAllowingStateLoss();
                        unbindMerchant();
                        break;

                    case LEFT_BUTTON:
                        dialog.dismissAllowingStateLoss();
                        break;
                }
            }
        });
    }

    @OnItemClick(R.id.merchant_switch_lv)
    public void OnItemClick(int position) {
        adapter.setSelectedIndex(position);
    }


    private void unbindMerchant() {
        // The login name is sent as accountId and the selected row's shop number as
        // unbindAccountId.
        String accountId = DataBaseOperateUtil.getLoginName(this);
        // Sends nothing while no row is selected (-1) or when the index lies past the end of the
        // current list.
        if (adapter.getSelectedIndex() != -1 && adapter.getSelectedIndex() < merchants.size()) {
            ProgressManager.showProgressDialog(this);
            String unbindAccountId = merchants.get(adapter.getSelectedIndex()).getShopNo();
            settingModel.unbindMerchant(accountId, unbindAccountId, new JsonCallback<CommonBean>() {

                @Override
                public void onSuccess(CommonBean response) {

                    // The progress is closed before branching, and reload opens a new one for the
                    // list request.
                    ProgressManager.closeProgressDialog();
                    if ("000000".equals(response.getRetCode())) {
                        // merchants still holds the list from before the unbind. With 2 or more
                        // rows at least one store remains, so the list is reloaded; with 1 row the
                        // last store is gone, so the screen finishes.
                        if (merchants.size() > 1) {
                            MerchantUnbindActivity.this.reload();
                        }else{
                            MerchantUnbindActivity.this.finish();
                        }
                    } else {
                        DialogManager.showKnowDialog(MerchantUnbindActivity.this, response.getRetMsg());
                    }
                    super.onSuccess(response);
                }

                @Override
                protected CommonBean parser(String responseJson) {
                    return JSONUtil.parseObject(responseJson, UnbindBean.class);
                }

                @Override
                protected void onFailure(NetResponse response, Throwable throwable) {
                    super.onFailure(response, throwable);
                    ProgressManager.closeProgressDialog();
                    // On a network failure the list is left as it is, so the user can confirm the
                    // unbind again.
                    ToastUtil.showToast(MerchantUnbindActivity.this, R.string.network_connection_fail);
                }
            });
        }
    }

    @Override
    public void reload() {
        loadMerchants();
    }
}
