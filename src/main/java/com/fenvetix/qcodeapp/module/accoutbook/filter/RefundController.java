/*
 * Runs a code-pay refund that is guarded by the merchant password. start asks the store service
 * for the refund password; if none is set, the user is sent to MerchantPasswordActivity, otherwise
 * a password dialog opens and its views are wired in findView. When the MD5 of the typed password
 * equals the stored value, doRefund fills a RefundRequestBean from the trade details or from a
 * scanned order number and calls the SDK refund. The SDK listener then shows a toast and closes
 * the activity. setDealDetails and setLklOrderNo must run before start, as
 * RefundViewBinder.showRefund does.
 */
package com.fenvetix.qcodeapp.module.accoutbook.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.accoutbook.RefundSuccessActivity;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.accoutbook.bean.RefundRequestBean;
import com.fenvetix.qcodeapp.module.accoutbook.bean.StorePwdRet;
import com.fenvetix.qcodeapp.module.accoutbook.records.RecordLoader;
import com.fenvetix.qcodeapp.module.accoutbook.records.RecordLoaderImpl;
import com.fenvetix.qcodeapp.module.setting.MerchantPasswordActivity;
import com.fenvetix.qcodeapp.module.trade.TradeClickHandler;
import com.fenvetix.qcodeapp.module.trade.exception.TradeException;
import com.fenvetix.qcodeapp.module.trade.model.ILKLCodePayTrade;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTradeListener;
import com.fenvetix.qcodeapp.module.trade.model.ILKLTransCodeResult;
import com.fenvetix.qcodeapp.module.trade.model.Imp.LKLCodePayFactory;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.util.NumberUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.PwdEditText;
import com.fenvetix.qcodeapp.widget.SetViewDialog;
import com.fenvetix.qcodeapp.widget.timeselector.TimeTool;
import com.zaltevio.face.utilities.backend.HashUtil;

class RefundController extends TradeClickHandler implements PwdEditText.OnInputFinishListener, SetViewDialog.ViewCtrl {
    private final Context context;
    private final EditText amountText;
    /**
     * One request object is reused: the date picker handler writes the original date early, and
     * doRefund fills in the rest just before sending.
     */
    private final RefundRequestBean refundRequest = new RefundRequestBean();

    private PwdEditText pwdInput;
    private ILKLCodePayTrade codePayTrade;
    private DefaultStoreInfo storeInfo;
    private TradeItemV2.RetDataEntity.DealDetailsEntity dealDetails;
    /**
     * When non-empty, this selects the scanned-order branch of doRefund, which ignores
     * dealDetails.
     */
    private String lklOrderNo;
    private FragmentManager fragmentManager;
    private SetViewDialog refundPwdDialog;
    private RecordLoader accountBookService;

    private final TimeTool.ResultHandler handler = new TimeTool.ResultHandler() {
        @Override
        public void handle(String results) {
            // A scanned order carries no date: the original trade's day (yyyy-MM-dd) is picked here
            refundRequest.setOriDate(results.substring(5, 7) + results.substring(8, 10));
            ((TextView) ((Activity) context).findViewById(R.id.etOriRefundTime)).setText(results);
        }
    };
    /**
     * Holds the password value from the store lookup, which is compared with the MD5 of what the
     * user types. It stays null until that lookup returns a password that has been set.
     */
    private String username;

    /**
     * 时间选择控件的监听
     */
    private final TimeTool.DialogButtonClick dialogListener = new TimeTool.DialogButtonClick() {
        @Override
        public void onDestroy() {

        }

        @Override
        public void ButtonClick(CommDialog.ButtonTypeEnum btn, CommDialog commDlg) {
            // Every button only closes the picker; the chosen date reaches the request through
            // handler, not through this listener.
            commDlg.dismissAllowingStateLoss();
        }
    };

    RefundController(Context context, EditText amountText) {
        this.context = context;
        this.amountText = amountText;
        // If a call in this block throws TradeException, a toast is shown and the fields assigned
        // after that call remain null.
        try {
            storeInfo = DaoManager.getDefaultStoreDao(context).getDefaultStoreInfo(context);
            accountBookService = new RecordLoaderImpl(storeInfo, null);
            codePayTrade = LKLCodePayFactory.GetCodePayTradeInstance();
        } catch (TradeException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, TradeException.INTERFACE_CREATE_FAIL);
        }
    }

    private final JsonCallback storePwdCallback = new JsonCallback() {
        @Override
        public void onSuccess(Object value) {
            handleStorePwdRet((StorePwdRet) value);
        }

        @Override
        protected Object parser(String value) {
            return parseStorePwdRet(value);
        }

        protected StorePwdRet parseStorePwdRet(String value) {
            return com.alibaba.fastjson.JSONObject.parseObject(value, StorePwdRet.class);
        }

        public void handleStorePwdRet(StorePwdRet storePwdRet) {
            super.onSuccess(storePwdRet);
            // A response without retData does nothing: no dialog opens and no redirect happens.
            if (storePwdRet.getRetData() != null) {
                if (storePwdRet.getRetData().getFlag().equals("0")) {//退款密码(商户密码)未设置
                    ToastUtil.showToast(context, context.getResources().getString(R.string.account_book_set_password_first));
                    context.startActivity(new Intent(context, MerchantPasswordActivity.class));
                } else {
                    // The dialog is created only here, once the password is known. setViewLsn then
                    // hands the dialog's views to this controller through findView.
                    username = storePwdRet.getRetData().getPasswd();
                    refundPwdDialog = new SetViewDialog(fragmentManager, R.layout.widget_refund_pwd);
                    refundPwdDialog.show();
                    refundPwdDialog.setViewLsn(RefundController.this);
                }
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            // Only code 1000 gets the network-failure toast; any other failure is left to the base
            // class.
            if (response.code() == 1000) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.network_connection_fail));
            }
        }
    };

    /**
     * The fragment manager is kept for the dialog that the callback may show later. The network
     * reply decides whether that dialog appears at all.
     */
    void start(FragmentManager fm) {
        this.fragmentManager = fm;
        accountBookService.loadStoreInfo(storePwdCallback);
    }

    @Override
    public void findView(View view) {
        Button btnRefundCommit = (Button) view.findViewById(R.id.btnRefundCommit);
        TextView tv_acc_forget_pwd = (TextView) view.findViewById(R.id.tv_acc_forget_pwd);
        pwdInput = (PwdEditText) view.findViewById(R.id.pet_pwd);

        btnRefundCommit.setOnClickListener(this);
        tv_acc_forget_pwd.setOnClickListener(this);
        pwdInput.setOnInputFinishListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three ids are checked separately because this listener serves the
        // original-order-time row, registered by RefundViewBinder, as well as the two dialog views
        // wired in findView.
        if (v.getId() == R.id.relOriOrderTime) {
            // The picker runs from the first minute of the year that DateUtil.getMaxStartTime
            // begins with to the last minute of the year that getMaxEndTime begins with. Only the
            // first four characters of each value are used, as the year.
            TimeTool dtpSelectTime = new TimeTool(context,
                    handler,
                    DateUtil.getMaxStartTime().substring(0, 4) + "-01-01 00:01",
                    DateUtil.getMaxEndTime().substring(0, 4) + "-12-31 23:59");
            dtpSelectTime.showMyDlg();
            View root = dtpSelectTime.getView();
            root.findViewById(R.id.relTimeToolCenter).setVisibility(View.GONE);
            dtpSelectTime.setDialogButtonClick(dialogListener);
        }

        if (v.getId() == R.id.tv_acc_forget_pwd) {
            context.startActivity(new Intent(context, MerchantPasswordActivity.class));
        }

        if (v.getId() == R.id.btnRefundCommit) {
            // A password that does not hash to the stored value only shows a toast and leaves the
            // dialog open for another try. A hashing exception is printed and nothing else
            // happens.
            String pwd;
            try {
                pwd = HashUtil.MD5.md5(pwdInput.getTextStr());
                if (pwd.equals(username)) {
                    dismissPwdDialog();
                    doRefund();
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.account_book_refund_verify_fail));
                }
            } catch (HashUtil.MD5.Md5EncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissPwdDialog() {
        if (refundPwdDialog != null) {
            refundPwdDialog.dismissAllowingStateLoss();
        }
    }

    void setDealDetails(TradeItemV2.RetDataEntity.DealDetailsEntity dealDetails) {
        this.dealDetails = dealDetails;
    }

    void setLklOrderNo(String lklOrderNo) {
        this.lklOrderNo = lklOrderNo;
    }

    @Override
    public void onInputFinish(String pwdStr) {
        String pwd = null;
        try {
            pwd = HashUtil.MD5.md5(pwdStr);
            if (pwd.equals(username)) {
                dismissPwdDialog();
                doRefund();
            } else {
                ToastUtil.showToast(context, context.getString(R.string.common_error_pwd));
            }
        } catch (HashUtil.MD5.Md5EncodingException e) {
            e.printStackTrace();
        }
    }

    private final ILKLTradeListener tradeListener = new ILKLTradeListener() {
        @Override
        public void onSuccess(ILKLTransCodeResult result) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.account_book_refund_success));
            context.startActivity(new Intent(context, RefundSuccessActivity.class));
            finish();
        }

        @Override
        public void onFail(String code, String description, int sccCode) {
            ToastUtil.showToast(context, description);
            finish();
        }
    };

    /**
     * Both branches send the amount from amountText, converted by NumberUtil, together with the
     * shop and terminal numbers from the stored store info.
     */
    private void doRefund() {
        // An empty lklOrderNo means the refund targets the account book trade, so dealDetails must
        // be set on this path.
        if (StringUtils.isEmpty(lklOrderNo)) {
            refundRequest.setAmount(NumberUtil.translAmountStr212Str(amountText.getText().toString()));
            refundRequest.setLklOrderNo(dealDetails.getLklOrderNo());
            // Characters 4 to 7 of the trade time become the four-character original date, the
            // same length that the picker handler stores.
            refundRequest.setOriDate(dealDetails.getTradeTime().substring(4, 8));
            refundRequest.setTradeNo(dealDetails.getTradeNo());
            // A missing reference number is sent as an empty string rather than null.
            refundRequest.setSrefno(StringUtils.isEmpty(dealDetails.getSRefNo()) ? "" : dealDetails.getSRefNo());
            //请求SDK退款接口数据
            codePayTrade.Refund(storeInfo.getShopNo(), storeInfo.getTermNo(), refundRequest.getSrefno(), refundRequest.getTradeNo(),
                    refundRequest.getLklOrderNo(), refundRequest.getOriDate(),
                    refundRequest.getAmount(), tradeListener);
        } else {
            // Scanned-order branch: oriDate is not set here, so it holds whatever the date picker
            // handler stored, or stays unset if no date was picked.
            refundRequest.setAmount(NumberUtil.translAmountStr212Str(amountText.getText().toString()));
            refundRequest.setLklOrderNo(lklOrderNo);
            refundRequest.setTradeNo("");
            // The reference number is the order number without its first two characters; for
            // example, "AB123456" becomes "123456". An order number shorter than two characters
            // throws here.
            refundRequest.setSrefno(lklOrderNo.substring(2, lklOrderNo.length()));
            //请求SDK退款接口数据
            codePayTrade.Refund(storeInfo.getShopNo(), storeInfo.getTermNo(), refundRequest.getSrefno(), refundRequest.getTradeNo(),
                    refundRequest.getLklOrderNo(), refundRequest.getOriDate(),
                    refundRequest.getAmount(), tradeListener);
        }
    }

    /**
     * The context is finished only when it is an Activity; otherwise nothing is closed.
     */
    private void finish() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
