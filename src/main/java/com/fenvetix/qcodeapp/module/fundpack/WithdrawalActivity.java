/*
 * Lets the user withdraw part of an available balance to the store's account. onCreate binds the
 * views and loads the default store record on a pool thread; the handler message that follows runs
 * initView, which reads the balance passed in the intent and attaches the amount filter and
 * watcher. Each valid edit requests a fee quote through balanceCallback, and the button submits a
 * transfer through withdrawCallback. checkAmount holds every limit check and is shared by the
 * watcher, the fee reply and the submit path.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.AmountUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.fundpack.api.FundPackApi;
import com.fenvetix.qcodeapp.module.fundpack.bean.BalanceBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.TextBorderView;
import com.squareup.picasso.Picasso;

public class WithdrawalActivity extends BaseActivity {

    @BindView(R.id.ll_withdrawal_success)
    LinearLayout llWithdrawalSuccess;

    @BindView(R.id.withdrawal_iv_bankIcon)
    ImageView withdrawalIvBankIcon;
    @BindView(R.id.withdrawal_iv_bankName)
    TextView withdrawalIvBankName;
    @BindView(R.id.withdrawal_et_amount)
    EditText withdrawalEtAmount;
    @BindView(R.id.withdrawal_tv_all)
    TextBorderView withdrawalTvAll;
    @BindView(R.id.withdrawal_tv_fee_tips)
    TextView withdrawalTvFeeTips;
    @BindView(R.id.btn_withdrawal)
    Button btnWithdrawal;

    @BindString(R.string.fund_pack_withdrawal_rate_tips)
    String withdrawalRateTips;
    @BindString(R.string.fund_pack_withdrawal_al_amount)
    String withdrawalAlAmount;
    private FundPackApi fundPackApi;
    /**
     * Written on a pool thread and read only once initView has run, since every reader needs
     * either initView or the balanceBean that initView sets.
     */
    private DefaultStoreInfo storeInfo;
    /**
     * Holds the builder of the latest fee query; null until the first valid amount.
     */
    private RequestBuilder pendingRequest = null;

    /**
     * Null when the intent carries no balance; checkAmount then always returns false, so the
     * watcher never enables the button and neither a fee query nor a transfer is sent.
     */
    private BalanceBean balanceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        setTitle(R.string.fund_pack_withdrawal_title);
        getToolbar().showNavigation();
        fundPackApi = ModelProvider.getInstance().getFundPackModel();
        // Views that need storeInfo are filled later, once the loader posts its message.
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(WithdrawalActivity.this);
                storeInfo = defaultStoreDao.getDefaultStoreInfo(WithdrawalActivity.this);
                handler.sendEmptyMessage(-1);
            }
        };
        threadPool().execute(runnable);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message, whatever its what value, runs initView; in this class only loadStoreInfo
        // sends one.
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The balance arrives as a parcelable under "balance" inside a bundle extra named
        // "bundle"; if either is absent, balanceBean stays null.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null ) {
            this.balanceBean = bundle.getParcelable("balance");
        }
        // The watcher and filter are attached here, not in onCreate, so no edit reaches
        // queryFee before storeInfo has been assigned.
        withdrawalEtAmount.addTextChangedListener(mTextWatcher);
        withdrawalEtAmount.setFilters(amountFilters);
        if (balanceBean != null) {
            String amount = AmountUtils.formatAmount(String.valueOf(balanceBean.getAlWithDrawAmt()));

            withdrawalEtAmount.setHint(StringUtil.formatString(withdrawalAlAmount, amount));
            String bankName = storeInfo.getClearBankName();

            // Append the last four digits of the account number when available
            if (StringUtils.isNotEmpty(storeInfo.getAccountNo()) && storeInfo.getAccountNo().length() > 4) {
                // Example: account 12345678 gives the suffix 5678, so the label becomes the bank
                // name followed by -5678; an account of four characters or fewer is shown without
                // a suffix.
                String accountNo = storeInfo.getAccountNo().substring(storeInfo.getAccountNo().length() - 4, storeInfo.getAccountNo().length());
                bankName = bankName + "-" + accountNo;
            }
            withdrawalIvBankName.setText(bankName);
            // The icon is loaded with Picasso only when a URL is stored; noFade skips the fade-in.
            if (StringUtils.isNotEmpty(storeInfo.getAccountBankIcon()))
                Picasso.with(this).load(storeInfo.getAccountBankIcon()).noFade().into(withdrawalIvBankIcon);
        }
    }

    // Turns a leading "." into "0." and allows at most two decimal places
    private final InputFilter[] amountFilters = new InputFilter[] {
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    // Returning null keeps the typed text as is, while an empty string replaces it
                    // with nothing and so rejects it; a deletion passes an empty source, so it
                    // still goes through.
                    CharSequence filter = null;
                    // Example: typing a dot into the empty field yields 0. instead.
                    if (source.equals(".") && dest.toString().length() == 0) {
                        filter = "0.";
                    }
                    else if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        // mlength counts the dot plus the digits after it: 12.3 gives 2 and stays
                        // editable, 12.34 gives 3 and blocks further insertions anywhere in the
                        // field, including before the dot.
                        int mlength = dest.toString().substring(index).length();
                        if (mlength == 3) {
                            filter = "";
                        }
                    }
                    return filter;
                }
            }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amount = withdrawalEtAmount.getText().toString();
            if (StringUtils.isNotEmpty(amount)) {
                // Mode 1 shows a toast for an amount outside the limits, so each edit that leaves
                // the amount invalid raises one.
                if (checkAmount(1, amount)) {
                    btnWithdrawal.setEnabled(true);
                    // The previous builder gets setRetryEnabled before its reference is
                    // overwritten. Responses for older amounts still arrive through the same
                    // balanceCallback, which drops them by their tag.
                    if (pendingRequest != null)
                        pendingRequest.setRetryEnabled();
                    pendingRequest = fundPackApi.queryFee(
                            storeInfo.getShopNo(), storeInfo.getAccountNo(), amount, balanceCallback);
                }
                else {
                    // An invalid amount hides any fee shown for an earlier amount and disables
                    // submitting.
                    btnWithdrawal.setEnabled(false);
                    withdrawalTvFeeTips.setVisibility(View.INVISIBLE);
                }
            }
            else {
                withdrawalTvFeeTips.setVisibility(View.INVISIBLE);
                btnWithdrawal.setEnabled(false);
            }
        }
    };

    private final TaggedJsonCallback balanceCallback = new TaggedJsonCallback<CommonBean>() {
        @Override
        public void onTaggedSuccess(Object tag, CommonBean response) {
            // The tag is the quoted amount: a reply for an amount no longer in the field is late.
            if (!withdrawalEtAmount.getText().toString().equals(tag))
                return;
            // Only retCode 000000 counts as success; any other code shows the server's retMsg as a
            // toast.
            if ("000000".equals(response.getRetCode())) {
                showFeeTips((BalanceBean)response.getBean());
                // Mode -1 rechecks silently, so the fee line appears only for an amount within the
                // limits; the watcher has already toasted any problem.
                if (checkAmount(-1, withdrawalEtAmount.getText().toString()))
                    withdrawalTvFeeTips.setVisibility(View.VISIBLE);
            }
            else {
                withdrawalTvFeeTips.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(WithdrawalActivity.this, response.getRetMsg());
            }
            // A reply dropped as late returns before this call, so the superclass sees only
            // replies for the current amount.
            super.onTaggedSuccess(tag, response);
        }

        @Override
        protected CommonBean parser(String jsonString) {
            return JSONUtil.parseObject(jsonString, BalanceBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            // A network failure hides the fee line and shows a generic connection message,
            // whichever amount the request was for.
            super.onFailure(response, error);
            withdrawalTvFeeTips.setVisibility(View.INVISIBLE);
            ToastUtil.showToast(WithdrawalActivity.this, R.string.network_connection_fail);
        }
    };

    @OnClick(R.id.btn_withdrawal)
    public void withdrawal() {
        // isClickIntervalElapsed gates repeated taps before any check or request runs.
        if (!isClickIntervalElapsed())
            return;

        String amount = withdrawalEtAmount.getText().toString();
        // Mode 0 explains a rejected amount in a dialog; a missing balance fails silently and
        // sends nothing.
        if (this.balanceBean != null && checkAmount(0, amount)) {
            // The progress dialog opened here is closed by withdrawCallback on every outcome:
            // success, error code or network failure.
            ProgressManager.showProgressDialog(this);
            fundPackApi.transferMoney(storeInfo.getShopNo(),
                    storeInfo.getAccountNo(), amount, withdrawCallback);
        }
    }

    // alertMode 0 shows a dialog, 1 a toast, any other value stays silent
    private boolean checkAmount(int alertMode, String amount) {
        String content = "";
        boolean result = false;
        // An empty amount or a missing balance fails silently, with no dialog or toast, whatever
        // alertMode is.
        if (StringUtils.isEmpty(amount) || this.balanceBean == null) {
            return result;
        }
        // Double.valueOf accepts the filtered text, including a trailing dot such as 0. which
        // parses to 0.0.
        double inputAmount = Double.valueOf(amount);
        double minDrawAmt = Double.valueOf(this.balanceBean.getMinDrawAmt());
        double maxDrawAmt = Double.valueOf(this.balanceBean.getMaxDrawAmt());
        double alWithDrawAmt = this.balanceBean.getAlWithDrawAmt();
        double maxDrawAmtDaily = Double.valueOf(this.balanceBean.getMaxDrawAmtDaily());

        // Checks run in this order and the first failure sets the message. Example with balance
        // 500, minimum 10, maximum 1000 and daily 2000: 5 fails on the minimum, 600 on the
        // balance, and 300 passes. Comparisons are strict, so an amount equal to a limit passes.
        if (inputAmount > alWithDrawAmt) {
            content = getResources().getString(R.string.fund_pack_balance_not_enough);
            content = StringUtil.formatString(content, this.balanceBean.getAlWithDrawAmt());
        }
        else if (inputAmount < minDrawAmt) {
            content = getResources().getString(R.string.fund_pack_min_draw_amt);
            content = StringUtil.formatString(content, this.balanceBean.getMinDrawAmt());
        }
        else if (inputAmount > maxDrawAmt) {
            content = getResources().getString(R.string.fund_pack_max_draw_amt);
            content = StringUtil.formatString(content, this.balanceBean.getMaxDrawAmt());
        }
        else if (inputAmount > maxDrawAmtDaily) {
            content = getResources().getString(R.string.fund_pack_max_draw_amt_daily);
            content = StringUtil.formatString(content, this.balanceBean.getMaxDrawAmtDaily());
        }
        else {
            result = true;
        }
        if (!result) {
            if (alertMode == 0) {
                DialogManager.showKnowDialog(this, content);
            }
            else if (alertMode == 1) {
                ToastUtil.showToast(this, content);
            }
        }
        return result;
    }

    private final JsonCallback withdrawCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean response) {
            ProgressManager.closeProgressDialog();
            // On success the success panel is shown and RESULT_OK is set, so the screen that
            // started this one for a result can tell that the transfer went through.
            if ("000000".equals(response.getRetCode())) {
                llWithdrawalSuccess.setVisibility(View.VISIBLE);
                setResult(Activity.RESULT_OK);
            }
            else {
                DialogManager.showKnowDialog(WithdrawalActivity.this, response.getRetMsg());
            }
            super.onSuccess(response);
        }

        @Override
        protected CommonBean parser(String jsonString) {
            return JSONUtil.parseObject(jsonString, BalanceBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(WithdrawalActivity.this, R.string.network_connection_fail);
        }
    };

    @OnClick(R.id.withdrawal_tv_all)
    public void  withdrawalAll() {
        if (this.balanceBean != null) {
            // setText passes through the amount filter and the watcher, so filling in the balance
            // also validates it and requests its fee.
            withdrawalEtAmount.setText(String.valueOf(this.balanceBean.getAlWithDrawAmt()));
            withdrawalEtAmount.setSelection(withdrawalEtAmount.getText().length());
        }
    }

    private void showFeeTips(BalanceBean bean) {
        // The template receives the formatted fee first and the formatted debit amount second.
        String rate = AmountUtils.formatAmount(bean.getFee());
        String amount = AmountUtils.formatAmount(String.valueOf(bean.getDebitAmt()));
        withdrawalTvFeeTips.setText(StringUtil.formatString(withdrawalRateTips, rate, amount));
    }
}
