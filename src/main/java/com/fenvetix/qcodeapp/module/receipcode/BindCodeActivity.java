/*
 * Lets a user name a receipt code and enter an invite code, then hands the filled receipt bean on
 * to the product code screen. The bean arrives in the intent under "data" and is passed to the
 * input view, which also receives the layout views and runs applyClickListener as its callback. A
 * text watcher on the name field sets whether the apply button is enabled. The result of the
 * camera permission request is routed back to the input view to submit the code.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.module.receipcode.view.ReceiptCodeInput;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.MyObserverManager;

public class BindCodeActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.tvGatherName)
    TextView tvGatherName;
    @BindView(R.id.etGatherCodeName)
    EditText etGatherCodeName;
    @BindView(R.id.tvInviteCode)
    TextView tvInviteCode;
    @BindView(R.id.etInviteCode)
    EditText etInviteCode;
    @BindView(R.id.hasTableCard)
    CheckBox hasTableCard;
    @BindView(R.id.relHasTableCard)
    LinearLayout relHasTableCard;
    @BindView(R.id.noTableCard)
    CheckBox noTableCard;
    @BindView(R.id.relNoTableCard)
    LinearLayout relNoTableCard;
    @BindView(R.id.btnApplyCode)
    Button btnApplyCode;

    private ReceiptCodeInput receiptCodeView;
    private ReceiptCodeBean receiptCode;
    private CharSequence beforeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_bind);

        getToolbar().setTitle(R.string.bind_code_code_apply);
        // Must follow setContentView, since the bound views have to exist in the inflated layout.
        ButterKnife.bind(this);

        receiptCodeView = new ReceiptCodeInput(this);
        // The bean must be present, because buildReceiptCode below writes into it without a null
        // check.
        receiptCode = getIntent().getParcelableExtra("data");

        receiptCodeView.bindViews(relHasTableCard, relNoTableCard, btnApplyCode,
                hasTableCard, noTableCard, etGatherCodeName, etInviteCode);
        receiptCodeView.setListener(applyClickListener);
        etGatherCodeName.addTextChangedListener(this);
        // Starts with an empty QR code and the current contents of the two text fields.
        receiptCodeView.setReceiptBean(buildReceiptCode(""));
    }

    private final ReceiptCodeInput.NoTableCardListener applyClickListener = new ReceiptCodeInput.NoTableCardListener() {
        @Override
        public void onNoTableCardSelected() {
            // Repeated taps inside the click interval are ignored, so the next screen is not
            // started twice.
            if (BindCodeActivity.isClickIntervalElapsed()) {
                // A blank name shows a toast and the user stays on this screen. Otherwise the name
                // and invite code are copied into the bean, the bean goes to MyProdCodeActivity,
                // and this screen finishes.
                if (StringUtils.isNotBlank(etGatherCodeName.getText().toString())) {
                    Intent intent = new Intent(BindCodeActivity.this, MyProdCodeActivity.class);
                    receiptCode.setTermName(etGatherCodeName.getText().toString());
                    receiptCode.setPromoCode(etInviteCode.getText().toString());
                    intent.putExtra("data", receiptCode);
                    startActivity(intent);
                    finish();
                }
                else {
                    ToastUtil.showToast(BindCodeActivity.this, getResources().
                            getString(R.string.code_bind_notnull));
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. A grant submits the code, and anything else, including a
        // cancelled request, goes to the camera-denied check.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    receiptCodeView.submitCode();
                }
                else {
                    final String msg = this.getResources().getString(R.string.trade_camera_deny);
                    final String permission = Manifest.permission.CAMERA;
                    CheckUtil.getInstance().checkUserBanPermission(this, permission, msg);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is removed under the class's simple name, so it must have been registered
        // under that same key.
        MyObserverManager.getInstance().removeMyObserver(this.getClass().getSimpleName());
    }

    /**
     * Mutates and returns the same bean held in receiptCode; the shop and account numbers are
     * written back unchanged.
     */
    private ReceiptCodeBean buildReceiptCode(String qCode) {
        receiptCode.setPromoCode(etInviteCode.getText().toString());
        receiptCode.setShopNo(receiptCode.getShopNo());
        receiptCode.setAccountNo(receiptCode.getAccountNo());
        receiptCode.setTermName(etGatherCodeName.getText().toString());
        receiptCode.setQrCode(qCode);
        return receiptCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the sequence for afterTextChanged, which the watcher contract calls after this
        // method for the same edit.
        beforeText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button state follows beforeText, so it relies on beforeTextChanged having run first
        // for this edit.
        if (beforeText.length() > 0) {
            btnApplyCode.setEnabled(true);
        }
        else {
            btnApplyCode.setEnabled(false);
        }
    }
}
