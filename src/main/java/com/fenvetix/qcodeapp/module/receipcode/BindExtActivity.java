/*
 * Shows a generated QR code image for a receipt code passed in the intent under "data", with the
 * code's number printed below it. The screen also opens a one-button tip dialog at once, carrying
 * the bean's extra text. Confirming the dialog dismisses it and closes the screen.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;
import com.fenvetix.qcodeapp.widget.CommDialog;

public class BindExtActivity extends BaseActivity {
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.tvSettleCodeNo)
    TextView tvSettleCodeNo;
    @BindView(R.id.ivCodePro)
    ImageView ivCodePro;
    @BindView(R.id.relWholeCode)
    RelativeLayout relWholeCode;
    @BindView(R.id.relSaveZone)
    RelativeLayout relSaveZone;
    @BindView(R.id.btnMyCode)
    Button btnMyCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_my_code);

        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.mine_gathering_code));

        // A missing bean or QR code fails at the first getQrCode call or concat below.
        ReceiptCodeBean receiptCodeBean = getIntent().getParcelableExtra("data");
        // Sizes of 130 and 138 dp are converted to pixels for the current screen density before
        // the image is built.
        int vc = DensityUtil.dip2px(this, 130.0F);
        int hc = DensityUtil.dip2px(this, 138.0F);
        Bitmap qrIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.login_logo);
        // The encoded text is a prefix string resource followed by the QR code, while the label
        // shows only the code after "no.".
        Bitmap qrCodeBitmap = ReCepCodeUtils.createIcon(getResources().getString(R.string.code_generate_prefix).
                concat(receiptCodeBean.getQrCode()), vc, hc, qrIcon);
        tvSettleCodeNo.setText("no.".concat(receiptCodeBean.getQrCode()));
        ivCodePro.setVisibility(View.VISIBLE);
        ivCodePro.setImageBitmap(qrCodeBitmap);

        DialogManager.showKnowDialog(BindExtActivity.this, getResources().
                        getString(R.string.common_tip),
                receiptCodeBean.getExt(), getResources().getString(R.string.common_confirm),
                closeListener);
    }

    private final DialogManager.AlertDialogClickListener closeListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonTypeEnum, CommDialog commDialog) {
            // Dismissing with state loss allowed avoids a failure if the activity state has
            // already been saved.
            commDialog.dismissAllowingStateLoss();
            finish();
        }
    };
}
