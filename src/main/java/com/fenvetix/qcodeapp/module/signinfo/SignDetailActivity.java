/*
 * Shows one merchant's sign-up details. The merchant passed in the launching intent's bundle sets
 * the static titles and the audit status. Each resume then fetches the full detail through
 * SignInfoModel and fills in the remaining fields. The shared fields merchant and merchantDetail
 * link these steps: initView and loadDetail do nothing without merchant, and showDetail and the
 * continue-entry path need merchantDetail from a successful load. The create button either resumes
 * or restarts merchant entry, limited by a remaining-entry count taken from the intent, and three
 * agreement links open HTML dialogs.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.CardNumberFormatter;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantBean;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantDetailBean;
import com.fenvetix.qcodeapp.module.signinfo.view.SignDetailView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.InterceptionLogicUtil;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.NumberUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

public class SignDetailActivity extends BaseActivity implements TransitionLayout.ReloadListener {

    /**
     * Merchant chosen on the list screen. It stays null when the intent has no "bundle" extra,
     * which turns off loading, the status display and the create button.
     */
    private MerchantBean merchant;
    /**
     * Set only by a response with code "000000", so it is null until the first successful load.
     */
    private MerchantDetailBean merchantDetail;
    private SignInfoModel signInfoModel;
    private SignDetailView signDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info_detail);
        setTitle(R.string.sign_info_merchant_info);
        getToolbar().showNavigation();
        initParameter();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not only in onCreate, refreshes the detail when the user comes
        // back from another screen.
        loadDetail();
    }

    private void initParameter() {
        // The keys "bundle" and "switch_merchant" must match what SignInfoActivity.OnItemClick
        // puts into the intent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            merchant = bundle.getParcelable("switch_merchant");
        }
        signInfoModel = ModelProvider.getInstance().getSignInfoModel();
        signDetailView = new SignDetailView(this);
    }

    private void initView() {
        signDetailView.signDetailLlSpeed.setVisibility(View.GONE);
        signDetailView.signDetailVSpeed.setVisibility(View.GONE);
        if (merchant != null) {
            // Shared visibility for the D0 agreement text and its divider: VISIBLE only when the
            // account kind is "58", GONE for every other kind.
            int accountKindD0 = StringUtil.isSame(merchant.getAccountKind(), "58") ? View.VISIBLE : View.GONE;
            // account kind 57 shows the public account titles
            if (StringUtil.isSame(merchant.getAccountKind(), "57")) {
                signDetailView.signDetailTvBankcardTittle.setText(getResources().getString(R.string.sign_info_settlement_info_public_account));
                signDetailView.signDetailTvNameTitle.setText(getResources().getString(R.string.sign_info_settlement_info_account_name));
                signDetailView.signDetailTvIdCardTitle.setText(getResources().getString(R.string.sign_info_settlement_info_legal_id));
            }
            signDetailView.signDetailTvAgreementD0.setVisibility(accountKindD0);
            signDetailView.signDetailVAgreementD0.setVisibility(accountKindD0);
            // StringUtil.getAuditStatus turns the status code into a string resource id, which is
            // resolved here.
            String auditStatus = getResources().getString(StringUtil.getAuditStatus(merchant.getAuditStatus()));
            signDetailView.signDetailTvAuditStatus.setText(auditStatus);
            // By default the button is hidden and the status text is red. Only ENTER and REBUT
            // show the button, with continue-input or re-entry text, and only STORAGED changes the
            // colour to main_color; any other status keeps red text and no button.
            signDetailView.signDetailBtnCreate.setVisibility(View.GONE);
            signDetailView.signDetailTvAuditStatus.setTextColor(ContextCompat.getColor(this, R.color.red));
            if (StringUtil.isSame("ENTER", merchant.getAuditStatus())) {
                signDetailView.signDetailBtnCreate.setVisibility(View.VISIBLE);
                signDetailView.signDetailBtnCreate.setText(getResources().getString(R.string.sign_info_detail_continue_input));
            } else if (StringUtil.isSame("REBUT", merchant.getAuditStatus())) {
                signDetailView.signDetailBtnCreate.setVisibility(View.VISIBLE);
                signDetailView.signDetailBtnCreate.setText(getResources().getString(R.string.sign_info_detail_re_entry));
            } else if (StringUtil.isSame("STORAGED", merchant.getAuditStatus())) {
                signDetailView.signDetailTvAuditStatus.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            }
        }
        signDetailView.transitionLayout.setReloadListener(this);

    }

    @Override
    public void reload() {
        // Called by the transition layout's reload view, which appears after a failed load calls
        // showReload.
        loadDetail();
    }

    private void loadDetail() {
        if (merchant != null) {
            // The progress dialog opened here is closed in both the success and the failure
            // callbacks.
            ProgressManager.showProgressDialog(this);
            signInfoModel.requestMerchantSignInfo(merchant, new JsonCallback<CommonBean>() {
                @Override
                protected CommonBean parser(String respString) {
                    return JSONUtil.parseObject(respString, MerchantDetailBean.class);
                }

                @Override
                public void onSuccess(CommonBean response) {
                    // Any other return code shows the server message in a dialog and leaves
                    // merchantDetail unchanged. The content view is shown in both cases.
                    if ("000000".equals(response.getRetCode())) {
                        merchantDetail = (MerchantDetailBean) response.getBean();
                        showDetail();
                    } else {
                        DialogManager.showKnowDialog(SignDetailActivity.this, response.getRetMsg());
                    }
                    signDetailView.transitionLayout.showContent();
                    ProgressManager.closeProgressDialog();
                    super.onSuccess(response);
                }

                @Override
                protected void onFailure(NetResponse response, Throwable ex) {
                    super.onFailure(response, ex);
                    ProgressManager.closeProgressDialog();
                    // Switches to the reload view, whose listener leads back to loadDetail through
                    // reload.
                    signDetailView.transitionLayout.showReload();
                }
            });
        }
    }

    private void showDetail() {
        if (merchantDetail != null) {
            // For a rejected merchant, the status text set in initView is replaced by the status,
            // a full-width colon and the reject reason from the loaded detail.
            if (StringUtil.isSame("REBUT", merchant.getAuditStatus())) {
                String auditStatus = getResources().getString(StringUtil.getAuditStatus(merchant.getAuditStatus()));
                signDetailView.signDetailTvAuditStatus.setText(auditStatus + "：" + merchantDetail.getRejectReason());
            }
            signDetailView.signDetailTvShopNo.setText(merchantDetail.getShopNo());
            signDetailView.signDetailTvShopName.setText(merchantDetail.getMerName());
            signDetailView.signDetailTvBusiness.setText(merchantDetail.getMcc());
            signDetailView.signDetailTvLocation.setText(merchantDetail.getAddress());
            //结算信息
            signDetailView.signDetailTvName.setText(merchantDetail.getAccountName());
            signDetailView.signDetailTvIdCard.setText(merchantDetail.getIdCardNo());
            // The account number goes through CardNumberFormatter before it is displayed.
            String accountNo = CardNumberFormatter.formatCardNo(merchantDetail.getAccountNo());
            signDetailView.signDetailTvBankcard.setText(accountNo);
            String wxPercent = "";
            String aliPercent = "";
            // Each non-empty fee is multiplied by 100.0 through NumberUtil and followed by "%"; an
            // empty fee leaves its label blank. Any exception is swallowed, so each label keeps
            // the value it had when the exception was thrown: if the Alipay conversion throws, the
            // WeChat text is still shown and the Alipay text stays empty.
            try {
                if (StringUtils.isNotEmpty(merchantDetail.getWechatFee())) {
                    wxPercent = NumberUtil.multiply(merchantDetail.getWechatFee(), 100.0) + "%";
                }
                if (StringUtils.isNotEmpty(merchantDetail.getAlipayFee())) {
                    aliPercent = NumberUtil.multiply(merchantDetail.getAlipayFee(), 100.0) + "%";
                }
            } catch (Exception e) {
            }
            signDetailView.signDetailTvWeiXin.setText(wxPercent);
            signDetailView.signDetailTvAliPay.setText(aliPercent);
        }
    }

    @OnClick(R.id.sign_detail_btn_create)
    public void onMerchantCreate() {
        if (merchant != null) {
            // Remaining entry count passed by the list screen, or 10 when the extra is absent. At
            // zero or below, only the limit dialog is shown.
            int count = getIntent().getIntExtra("count", 10);
            if (count <= 0) {
                DialogManager.showKnowDialog(this, R.string.sign_info_detail_continue_input_limit);
                return;
            }
            // ENTER continues the saved entry, but only after the detail has loaded; while
            // merchantDetail is null the click does nothing. Every other status takes the else
            // branch, and because initView shows the button only for ENTER and REBUT, in practice
            // that branch is REBUT.
            if (StringUtil.isSame("ENTER", merchant.getAuditStatus())) {
                if (merchantDetail != null) {
                    //继续录入
                    InterceptionLogicUtil.enterMerchantDirect(SignDetailActivity.this, merchant.getId(), merchantDetail);
                    SignDetailActivity.this.finish();
                }
            } else {
                //重新录入
                Intent intent = new Intent(this, MerchantEntryActivity.class);
                intent.putExtra("count", getIntent().getIntExtra("count", 10));
                startActivity(intent);
                finish();
            }
        }
    }

    @OnClick({R.id.sign_detail_tv_agreement_client, R.id.sign_detail_tv_agreement_cooperate, R.id.sign_detail_tv_agreement_d0})
    public void onClick(View v) {
        // Each agreement text opens its own page in an HTML dialog. The ids must match those in
        // the @OnClick annotation and in SignDetailUnbinder.
        switch (v.getId()) {
            case R.id.sign_detail_tv_agreement_client:
                DialogManager.showH5AgreementDialog(this, "http://download.merchant.example/qcode/agreement/client.html");
                break;
            case R.id.sign_detail_tv_agreement_cooperate:
                DialogManager.showH5AgreementDialog(this, "http://download.merchant.example/qcode/agreement/cooperate.html");
                break;
            case R.id.sign_detail_tv_agreement_d0:
                DialogManager.showH5AgreementDialog(this, "http://download.merchant.example/qcode/agreement/bag.html");
                break;
        }
    }
}
