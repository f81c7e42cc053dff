/*
 * Lets the user rename one receipt code: the BaseReceiptBean arrives as the "code" extra and the
 * typed name is checked locally before anything is sent. Two requests are chained. queryQrCodes on
 * QrCodeService must return "000000" before updateReceipt on ShopReceiptService is sent with the
 * renamed bean. The activity finishes only when that second reply also returns "000000", and any
 * other code is shown as a toast with the server's message.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.receipcode.bean.BaseReceiptBean;
import com.fenvetix.qcodeapp.module.receipcode.request.QrCodeService;
import com.fenvetix.qcodeapp.module.receipcode.request.ShopReceiptService;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;

public class ModifyNameActivity extends BaseActivity {
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.etModifyName)
    EditText etModifyName;
    @BindView(R.id.tvGatherCodeName)
    TextView tvGatherCodeName;
    @BindView(R.id.btnSureModify)
    Button btnSureModify;
    /**
     * Sends the final update; codeRepository sends the first check.
     */
    private ShopReceiptService receiptCodeManager;
    private BaseReceiptBean selectedReceipt;
    private QrCodeService codeRepository;

    /**
     * 提交新名称的结果回调，成功后更新二维码
     */
    private final JsonCallback<CommonBean> modifyNameCallback = new JsonCallback<CommonBean>() {
        @Override
        protected CommonBean parser(String jsonText) {
            return JSONObject.parseObject(jsonText, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            // selectedReceipt already carries the new name, set in onViewClicked before the first
            // request.
            if (commonBean.getRetCode().equals("000000")) {
                receiptCodeManager.updateReceipt(selectedReceipt, renameResultCallback);
            }else {
                ToastUtil.showToast(ModifyNameActivity.this, commonBean.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            ToastUtil.showToast(ModifyNameActivity.this,getResources().getString(R.string.network_connection_fail));
        }

    };
    /**
     * 查询修改名称的结果回调
     */
    private final JsonCallback<CommonBean> renameResultCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String jsonText) {
            return JSONObject.parseObject(jsonText, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            if (commonBean.getRetCode().equals("000000")) {
                finish();
            } else {
                ToastUtil.showToast(ModifyNameActivity.this, commonBean.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            // A failure with no message shows nothing.
            if (response.message() != null){
                ToastUtil.showToast(ModifyNameActivity.this,response.message());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_qcode_name);

        ButterKnife.bind(this);

        getToolbar().setTitle(getResources().getString(R.string.code_modify_code));

        // The bean put into the intent by CodeActivity under "code"; the rename writes into it.
        selectedReceipt = (BaseReceiptBean) getIntent().getParcelableExtra("code");
        codeRepository = ModelProvider.getInstance().getReceiptCodeService();
        receiptCodeManager = ModelProvider.getInstance().getReceiptCodeNetApi();
    }

    @OnClick(value = {2131624314, 2131624315, 2131624475, 2131624316})
    public void onViewClicked(View view) {
        // Only btnSureModify has a branch; clicks from the other bound views fall through.
        switch (view.getId()) {
            case R.id.btnSureModify:
                String gatherName = etModifyName.getText().toString();
                // Checks run in order: an empty name gets one notice, and a name that fails the
                // pattern gets another.
                if (StringUtils.isEmpty(gatherName)){
                    ToastUtil.showToast(ModifyNameActivity.this,getResources().getString(R.string.code_input_notice));
                    break;
                }
                // matches() requires the whole input to be 3 to 32 characters in the range U+4E00
                // to U+9FA5; a two-character name or one with a Latin letter fails.
                if (!gatherName.matches("[\\u4E00-\\u9FA5]{3,32}$")){
                    ToastUtil.showToast(ModifyNameActivity.this,getResources().getString(R.string.code_input_notice2));
                    break;
                }
                // The name goes into the bean before the interval check, so it is kept even when
                // no request is sent.
                selectedReceipt.setQrCodeName(gatherName);
                // The request goes out only when isClickIntervalElapsed returns true; otherwise
                // the click does nothing more.
                if (isClickIntervalElapsed()){
                    codeRepository.queryQrCodes(gatherName,modifyNameCallback);
                }

                break;
        }
    }
}
