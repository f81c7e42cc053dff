/*
 * Shows the stores of the current account and lets the user pick one to switch to. onCreate builds
 * the adapter, then reads the default store on a pool thread and signals the handler when done.
 * handleMessage then uses a list passed in the intent bundle, or otherwise loads it from the
 * server. Either way, sortByDefaultShop moves the default store to the top before the shared
 * merchants list is refreshed. confirmOnClick passes the selected entry to the setting model, and
 * reload fetches the list again after a failure.
 */
package com.fenvetix.qcodeapp.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.setting.model.SettingModel;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantListBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银员切换
 */
public class MerchantSwitchActivity extends BaseActivity implements TransitionLayout.ReloadListener {

    @BindView(R.id.merchant_switch_lv)
    ListView merchant_switch_lv;

    @BindView(R.id.transitionLayout)
    TransitionLayout transitionLayout;

    @BindString(R.string.setting_merchant_default)
    String setting_merchant_default;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never reassigned,
     * and notifyDataSetChanged follows each refill.
     */
    private final ArrayList<MerchantBean> merchants = new ArrayList<MerchantBean>();
    private MerchantSelectAdapter adapter;

    private SettingModel settingModel;

    private SignInfoModel signInfoModel;
    /**
     * Written on a pool thread by loadStoreInfo and read by sortByDefaultShop once the handler has
     * been signalled.
     */
    private DefaultStoreInfo storeInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_switch);
        ButterKnife.bind(this);
        setTitle(setting_merchant_default);
        getToolbar().showNavigation();

        // initView runs before loadStoreInfo so the adapter exists before handleMessage can call
        // notifyDataSetChanged on it.
        initView();
        settingModel = ModelProvider.getInstance().getSettingModel();
        signInfoModel = ModelProvider.getInstance().getSignInfoModel();
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        threadPool().execute(new Runnable() {
            @Override
            public void run() {
                DefaultStoreDao dao = DaoManager.getDefaultStoreDao(MerchantSwitchActivity.this);
                storeInfo = dao.getDefaultStoreInfo(MerchantSwitchActivity.this);
                // handleMessage does not read the message, so the -1 only serves as the signal
                // that storeInfo has been read.
                handler.sendEmptyMessage(-1);
            }
        });

    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        List<MerchantBean> merchantBeans = null;
        if (bundle != null) {
            // The list may arrive already fetched under "switch_merchant"; when the bundle or the
            // list is missing, it is requested from the server instead.
            merchantBeans = bundle.getParcelableArrayList("switch_merchant");
        }

        if (merchantBeans != null) {
            merchants.clear();
            merchants.addAll(sortByDefaultShop(merchantBeans));
            adapter.notifyDataSetChanged();
            transitionLayout.showContent();
        }else{
            loadMerchants();
        }



    }


    /**
     * 如果设置了默认门店，将该门店排列到首位
     */
    private List<MerchantBean> sortByDefaultShop(List<MerchantBean> merchantBeans) {
        // Moves only the first entry whose shop number matches the default store to index 0,
        // changing the given list in place. For example, shops A, B, C with default B become B, A,
        // C. With no default store, no match or an empty list, the order is unchanged.
        if (storeInfo != null && merchantBeans.size() > 0) {
            for (int i = 0 ; i < merchantBeans.size();i ++) {
                MerchantBean merchantBean = merchantBeans.get(i);
                if (StringUtil.isSame(storeInfo.getShopNo(), merchantBean.getShopNo())){
                    merchantBeans.remove(i);
                    merchantBeans.add(0, merchantBean);
                    break;
                }
            }
        }
        return merchantBeans;
    }

    /*
   查询当前账户下收银员列表,这边要显示收银员（门店商户）的列表
   */
    private void loadMerchants() {
        ProgressManager.showProgressDialog(this);
        signInfoModel.requestSignInfo(this, 2, new JsonCallback<CommonBean>() {

            @Override
            public void onSuccess(CommonBean response) {
                if ("000000".equals(response.getRetCode())) {
                    final MerchantListBean merchantListBean = (MerchantListBean) response.getBean();
                    ArrayList<MerchantBean> mers = merchantListBean.getMers();
                    merchants.clear();
                    merchants.addAll(sortByDefaultShop(mers));
                    adapter.notifyDataSetChanged();
                } else {
                    DialogManager.showKnowDialog(MerchantSwitchActivity.this, response.getRetMsg());
                }
                // The content view is shown and the progress closed for both success and error
                // codes; only a network failure switches the layout to its reload state.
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
                // The reload state leads back to reload, registered in initView, which repeats
                // this request.
                transitionLayout.showReload();

            }
        });
    }

    private void initView() {
        adapter = new MerchantSelectAdapter(this, merchants);
        merchant_switch_lv.setAdapter(adapter);
        transitionLayout.setReloadListener(this);
    }

    @OnClick(R.id.merchant_switch_btn_confirm)
    public void confirmOnClick() {
        // Does nothing while no row is selected (-1) or when the stored index lies past the end of
        // the current list.
        if (adapter.getSelectedIndex() != -1 && adapter.getSelectedIndex() < merchants.size()) {
            settingModel.switchMerchant(MerchantSwitchActivity.this, merchants.get(adapter.getSelectedIndex()));
        }
    }


    @OnItemClick(R.id.merchant_switch_lv)
    public void OnItemClick(int position) {
        adapter.setSelectedIndex(position);
    }

    @Override
    public void reload() {
        loadMerchants();
    }
}
