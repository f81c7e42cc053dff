/*
 * Lists the user's signed-up merchants and starts new or existing entries. Each resume loads the
 * list through SignInfoModel into merchantList, which the adapter shares, and the reload view
 * repeats the load after a failure. Tapping a row opens SignDetailActivity for that merchant, and
 * the create button opens MerchantEntryActivity. Both pass along the remaining entry count
 * computed from the current list.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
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

public class SignInfoActivity extends BaseActivity implements TransitionLayout.ReloadListener {

    /**
     * Filled by SignInfoUnbinder from the string resource during ButterKnife.bind, before setTitle
     * reads it.
     */
    @BindString(R.string.mine_sign_info)
    String mTitle;
    @BindView(R.id.sign_info_merchant_lv)
    ListView sign_info_merchant_lv;
    @BindView(R.id.transitionLayout)
    TransitionLayout transitionLayout;
    private SignInfoAdapter adapter;
    /**
     * The adapter holds this same list object, so updates must change its contents in place
     * instead of assigning a new list.
     */
    private final ArrayList<MerchantBean> merchantList = new ArrayList<>();
    private SignInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
        ButterKnife.bind(this);
        setTitle(mTitle);
        initView();
        // model is assigned after initView. It is first used in onResume, which runs after
        // onCreate has finished.
        model = ModelProvider.getInstance().getSignInfoModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMerchants();
    }

    private void initView() {
        adapter = new SignInfoAdapter(this, merchantList);
        sign_info_merchant_lv.setAdapter(adapter);
        transitionLayout.setReloadListener(this);
    }

    @OnClick(R.id.sign_info_merchant_btn_create)
    public void confirmOnClick() {
        // Both calls count the same list, so the check and the extra get the same value.
        if (getRemainingCount() <= 0) {
            DialogManager.showKnowDialog(this, R.string.sign_info_detail_continue_input_limit);
        } else {
            Intent intent = new Intent(this, MerchantEntryActivity.class);
            intent.putExtra("count", getRemainingCount());
            startActivityForResult(intent, 100);
        }
    }

    // Up to 10 entries; every merchant that is neither rejected nor still in entry uses one
    private int getRemainingCount() {
        // Example: a list with 3 STORAGED, 1 REBUT and 1 ENTER merchant gives 10 - 3 = 7. Twelve
        // counted merchants would give -2, which callers treat as the limit because they test for
        // <= 0.
        int dSigned = 10;
        for (MerchantBean bean : merchantList) {
            if (!StringUtil.isSame("REBUT", bean.getAuditStatus()) && !StringUtil.isSame("ENTER", bean.getAuditStatus())) {
                dSigned--;
            }
        }
        return dSigned;
    }

    @OnItemClick({R.id.sign_info_merchant_lv})
    public void OnItemClick(int index) {
        Bundle bundle = new Bundle();
        // The keys must match those read in SignDetailActivity.initParameter.
        bundle.putParcelable("switch_merchant", merchantList.get(index));
        Intent intent;
        intent = new Intent(this, SignDetailActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("count", getRemainingCount());
        startActivityForResult(intent, 100);

    }

    private void loadMerchants() {
        ProgressManager.showProgressDialog(this);
        model.requestSignInfo(this, 1, new JsonCallback<CommonBean>() {
            @Override
            protected CommonBean parser(String respString) {
                return JSONUtil.parseObject(respString, MerchantListBean.class);
            }

            @Override
            public void onSuccess(CommonBean response) {
                if ("000000".equals(response.getRetCode())) {
                    // clear and addAll keep the list object that the adapter shares, so
                    // notifyDataSetChanged is enough to refresh the rows.
                    ArrayList<MerchantBean> list = ((MerchantListBean) response.getBean()).getMers();
                    merchantList.clear();
                    merchantList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    DialogManager.showKnowDialog(SignInfoActivity.this, response.getRetMsg());
                }
                // The content view is shown even when the return code is an error.
                transitionLayout.showContent();
                ProgressManager.closeProgressDialog();
                super.onSuccess(response);
            }

            @Override
            protected void onFailure(NetResponse response, Throwable ex) {
                super.onFailure(response, ex);
                ProgressManager.closeProgressDialog();
                transitionLayout.showReload();
            }
        });
    }

    @Override
    public void reload() {
        loadMerchants();
    }
}
