/*
 * Groups the widgets of the credit-card authentication screen and gives the host activity one
 * place to fill, read and reveal them. The constructor binds the annotated fields from the
 * activity, sets the title, adds card-number formatting and blocks the Enter key in the bank-name
 * field. Taps on the card picture, the get-check-code view and the next-step button all go to a
 * single listener, which receives the bound widget. The host fills fields with the setters, reads
 * user input with the getters and reveals hidden parts with the show methods.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.CardNumberFormatter;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;

public class CreditCardAuthenticateView {

    private final BaseActivity activity;
    private final CreditCardAuthenticateListener listener;

    public CreditCardAuthenticateView(BaseActivity activity, CreditCardAuthenticateListener listener) {
        // Binding must come first: the @BindView fields are null until this call, and the next
        // lines use etCardNum and etBankName.
        ButterKnife.bind(this, activity);
        this.listener = listener;
        this.activity = activity;
        activity.setTitle(activity.getString(R.string.title_credit_card_authenticate));
        CardNumberFormatter.format(etCardNum);
        //屏蔽回车键
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action, so only a real key event carrying
                // KEYCODE_ENTER is swallowed. IME actions that arrive with a null event return
                // false and keep their default handling.
                return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
            }
        };
        // Only the bank-name field gets this listener; the card, mobile and check-code fields keep
        // normal Enter behaviour.
        etBankName.setOnEditorActionListener(editorActionListener);
    }

    @BindView(R.id.activity_credit_card_authenticate_front_pic)
    ImageView ivCreditCardPic;

    @BindView(R.id.activity_credit_card_authenticate_bank_name)
    EditText etBankName;

    @BindView(R.id.activity_credit_card_authenticate_card_num)
    EditText etCardNum;

    @BindView(R.id.activity_credit_card_authenticate_mobile)
    EditText etMobile;

    @BindView(R.id.activity_credit_card_authenticate_check_code)
    EditText etCheckCode;

    @BindView(R.id.activity_credit_card_authenticate_info)
    LinearLayout llAuthenticateInfo;

    @BindView(R.id.activity_credit_card_authenticate_rescan)
    TextView tvCreditCardTipsRescan;

    @BindView(R.id.activity_credit_card_authenticate_next_step_tips)
    TextView tvNextStepTips;

    @BindView(R.id.activity_credit_card_authenticate_get_check_code)
    CountTextView tvGetCheckCode;

    @BindView(R.id.activity_credit_card_authenticate_next_step)
    Button btnNextStep;

    @OnClick(value = {
            R.id.activity_credit_card_authenticate_front_pic,
            R.id.activity_credit_card_authenticate_get_check_code,
            R.id.activity_credit_card_authenticate_next_step
    })
    public void onClick(View view) {
        // Each case passes the bound field rather than the view argument, so the listener can
        // compare against the same widget instances this class holds.
        switch (view.getId()) {
            case R.id.activity_credit_card_authenticate_front_pic:
                listener.onClick(ivCreditCardPic);
                break;
            case R.id.activity_credit_card_authenticate_get_check_code:
                listener.onClick(tvGetCheckCode);
                break;
            case R.id.activity_credit_card_authenticate_next_step:
                listener.onClick(btnNextStep);
                break;
        }
    }

    public void setCardNum(String cardNum) {
        etCardNum.setText(cardNum);
    }

    public void setBankName(String bankName) {
        etBankName.setText(bankName);
    }

    public String getBankName() {
        return etBankName.getText().toString();
    }

    public String getCardNum() {
        return etCardNum.getText().toString();
    }

    public String getMobile() {
        return etMobile.getText().toString();
    }

    public String getCheckCode() {
        return etCheckCode.getText().toString();
    }

    /**
     * Shows the captured card image in the same view whose tap is forwarded to the listener.
     */
    public void setCreditCardPic(Bitmap bitmap) {
        ivCreditCardPic.setImageBitmap(bitmap);
    }

    public void start() {
        tvGetCheckCode.toggleCount();
    }

    public void showAuthenticateInfo() {
        llAuthenticateInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other show methods, this replaces the text of an already visible view instead of
     * changing visibility.
     */
    public void showRescanTips() {
        tvCreditCardTipsRescan.setText(activity.getString(R.string.upload_tips_rescan));
    }

    public void showNextStepTips() {
        tvNextStepTips.setVisibility(View.VISIBLE);
    }

    /**
     * One callback for all three tappable widgets; the implementer tells them apart by the view it
     * receives.
     */
    public interface CreditCardAuthenticateListener {
        void onClick(View view);
    }
}
