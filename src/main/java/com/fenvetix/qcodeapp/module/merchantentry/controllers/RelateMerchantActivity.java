/*
 * Lets a user link existing merchants to an account through one view that holds a personal page
 * and a company page. Each page has its own fields, protocol links and commit button. A commit
 * validates its page, then queries account verification with the entered data. The matching
 * callback parses the returned merchant list and, if the list is not empty, opens
 * ChooseMerchantRelateActivity. It passes on the list, the selection limit and the entered account
 * data.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.merchantentry.net.AccountVerifyApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.MerBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.MersBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.RelateMerchantView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联商户
 */
public class RelateMerchantActivity extends BaseActivity implements RelateMerchantView.RelateMerchantListener {

    private RelateMerchantView relateView;
    private AccountVerifyApi merchantApi;
    /**
     * Limit passed on as the "count" extra; stays 10 unless the launching intent supplies a value
     * from 1 to 9.
     */
    private int maxCount = 10;
    private String firstMerchantEntry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate_merchant);

        merchantApi = ModelProvider.getInstance().getMerchantEntryCallback();
        relateView = new RelateMerchantView(this, this);
        // A missing extra gives -1, so only values 1 to 9 replace the default. Example: count 3
        // gives 3, while count 0 or 12 keeps 10.
        int count = getIntent().getIntExtra("count", -1);
        if (count > 0 && count < 10) {
            maxCount = count;
        }
        // Forwarded unchanged to the choose screen, even when absent.
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (!AntiShake.check(v.getId()))
            return;

        // Both pages open the same two protocol dialogs; only the commit buttons lead to different
        // checks.
        switch (v.getId()) {

            case R.id.viewpager_personal_relate_client_protocol:
                showClientProtocol();
                break;

            case R.id.viewpager_personal_relate_pay_protocol:
                showPayProtocol();
                break;

            case R.id.viewpager_relate_merchant_personal_commit:
                submitPersonalRelate();
                break;

            case R.id.viewpager_company_relate_client_protocol:
                showClientProtocol();
                break;

            case R.id.viewpager_company_relate_pay_protocol:
                showPayProtocol();
                break;

            case R.id.viewpager_relate_merchant_company_commit:
                submitCompanyRelate();
                break;
            default:
                break;
        }
    }


    /**
     * The personal and company callbacks differ only in their result handler. A network failure
     * toasts and closes the progress dialog opened by the commit.
     */
    private final ResponseCallback personalCallback = new JsonCallback<CommonBean<MerBean>>() {
        @Override
        public void onSuccess(CommonBean<MerBean> result) {
            super.onSuccess(result);
            if (null != result) {
                onPersonalQueryResult(result);
            }
        }

        @Override
        protected CommonBean<MerBean> parser(String json) {
            return JSONUtil.parseObject(json, MerBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ToastUtil.showToast(RelateMerchantActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    private final ResponseCallback companyCallback = new JsonCallback<CommonBean<MerBean>>() {
        @Override
        public void onSuccess(CommonBean<MerBean> o) {
            super.onSuccess(o);
            if (null != o) {
                onCompanyQueryResult(o);
            }
        }

        @Override
        protected CommonBean<MerBean> parser(String json) {
            return JSONUtil.parseObject(json, MerBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ToastUtil.showToast(RelateMerchantActivity.this, R.string.network_connection_fail);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * Personal checks run in order: name, ID card, bank card number, then protocol tick. The first
     * failure is toasted and nothing is sent. The licence argument of the query is an empty
     * string.
     */
    private void submitPersonalRelate() {
        String name = relateView.getPersonalName();
        String accountNo = relateView.getPersonalNum();
        String idCard = relateView.getPersonalIdCard();
        String error = CheckUtil.getInstance().checkName(this, name);
        if (StringUtils.isNotEmpty(error)) {
            ToastUtil.showToast(this, error);
        } else {
            error = CheckUtil.getInstance().checkIDCard(this, idCard);
            if (StringUtils.isNotEmpty(error)) {
                ToastUtil.showToast(this, error);
            } else {
                error = CheckUtil.getInstance().checkBankNum(this, accountNo);
                if (StringUtils.isNotEmpty(error)) {
                    ToastUtil.showToast(this, error);
                } else {
                    if (!relateView.isPersonalProtocolChecked()) {
                        ToastUtil.showToast(this, getString(R.string.check_qCode_money_protocol));
                    } else {
                        ProgressManager.showProgressDialog(this);
                        merchantApi.queryAccountVerify(accountNo, name, idCard,
                                                        relateView.getMerchantType(), "")
                                .setCallback(personalCallback).execute();
                    }
                }
            }
        }

    }

    /**
     * Opens the client agreement page in an H5 dialog, used by both pages.
     */
    private void showClientProtocol() {
        DialogManager.showH5AgreementDialog(this, "http://download.example/agreement/client.html");
    }

    /**
     * Opens the payment cooperation agreement page in an H5 dialog, used by both pages.
     */
    private void showPayProtocol() {
        DialogManager.showH5AgreementDialog(this, "http://download.example/agreement/cooperate.html");
    }

    /**
     * Company checks run in order: account name, account number, ID card, protocol tick, then a
     * non-empty licence number. The licence number is sent with the query.
     */
    private void submitCompanyRelate() {
        String name = relateView.getCompanyName();
        String accountNo = relateView.getCompanyNum();
        String idCard = relateView.getCompanyIdCard();
        String licenseNo = relateView.getCompanyLicenseNum();

        String error = CheckUtil.getInstance().checkAccountName(this, name);
        if (StringUtils.isNotEmpty(error)) {
            ToastUtil.showToast(this, error);
        } else {
            error = CheckUtil.getInstance().checkAccountNo(this, accountNo);
            if (StringUtils.isNotEmpty(error)) {
                ToastUtil.showToast(this, error);
            } else {
                error = CheckUtil.getInstance().checkIDCard(this, idCard);
                if (StringUtils.isNotEmpty(error)) {
                    ToastUtil.showToast(this, error);
                } else {
                    if (!relateView.isCompanyProtocolChecked()) {
                        ToastUtil.showToast(this, getString(R.string.check_qCode_money_protocol));
                    } else {
                        if (StringUtils.isEmpty(licenseNo)) {
                            ToastUtil.showToast(this,
                                        getString(R.string.check_relate_merchant_license_num));
                        } else {
                            ProgressManager.showProgressDialog(this);
                            merchantApi.queryAccountVerify(accountNo, name, idCard,
                                                            relateView.getMerchantType(), licenseNo)
                                    .setCallback(companyCallback).execute();
                        }


                    }
                }
            }
        }

    }

    /**
     * The progress dialog is closed before anything else. On retCode "000000", the bean's mers
     * string is parsed as a JSON array of MersBean, and a null or empty list shows the no-merchant
     * dialog. Any other retCode shows the server message.
     */
    private void onPersonalQueryResult(CommonBean<MerBean> result) {
        ProgressManager.closeProgressDialog();
        String code = result.getRetCode();
        if ("000000".equals(code)) {
            List<MersBean> list = JSON.parseArray(result.getBean().getMers(), MersBean.class);
            if (list == null || list.size() < 1) {
                //没有查询到可关联商户信息
                DialogManager.showKnowDialog(this,
                                getString(R.string.check_relate_merchant_query_info));
            } else {
                startChooseMerchant(ChooseMerchantRelateActivity.class, list);
            }

        } else {
            DialogManager.showKnowDialog(this, result.getRetMsg());
        }
    }

    /**
     * Same handling as onPersonalQueryResult, for the company query.
     */
    private void onCompanyQueryResult(CommonBean<MerBean> result) {
        ProgressManager.closeProgressDialog();
        String code = result.getRetCode();
        if ("000000".equals(code)) {
            MerBean merBean = result.getBean();
            merBean.getMers();
            List<MersBean> list = JSON.parseArray(merBean.getMers(), MersBean.class);
            if (list == null || list.size() < 1) {
                //没有查询到可关联商户信息
                DialogManager.showKnowDialog(this,
                                getString(R.string.check_relate_merchant_query_info));
            } else {
                startChooseMerchant(ChooseMerchantRelateActivity.class, list);
            }
        } else {
            DialogManager.showKnowDialog(this, result.getRetMsg());
        }
    }

    /**
     * Passes the list as a parcelable array list, which requires the parsed list to be an
     * ArrayList. It adds the limit, the login name and the merchant type. Type 2 sends the
     * personal page's fields with an empty licence; any other type sends the company fields and
     * licence number.
     */
    private void startChooseMerchant(Class c, List<MersBean> list) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("count", maxCount);
        intent.putExtra("loginName", DataBaseOperateUtil.getLoginName(this));
        intent.putExtra("merType", relateView.getMerchantType());
        intent.putExtra("first_merchant_entry", firstMerchantEntry);

        if (relateView.getMerchantType() == 2) {
            intent.putExtra("accountName", relateView.getPersonalName());
            intent.putExtra("accountNo", relateView.getPersonalNum());
            intent.putExtra("idcard", relateView.getPersonalIdCard());
            intent.putExtra("licenseNo", "");
        } else {
            intent.putExtra("accountName", relateView.getCompanyName());
            intent.putExtra("accountNo", relateView.getCompanyNum());
            intent.putExtra("idcard", relateView.getCompanyIdCard());
            intent.putExtra("licenseNo", relateView.getCompanyLicenseNum());
        }
        startActivity(intent);
    }

}
