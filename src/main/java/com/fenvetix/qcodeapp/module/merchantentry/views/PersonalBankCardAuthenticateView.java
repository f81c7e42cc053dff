/*
 * Wraps the widgets of the bank-card authentication screen, which ButterKnife binds from the
 * activity's layout, and gives the screen's controller setters, getters and a listener. Clicks on
 * the card photo, the two protocol texts and the next-step button are passed to the listener as
 * the matching bound view. lastBankCardNum and map work together: the focus listener records each
 * new non-empty card number and reports it through onCardNumChanged, setBankName caches the name
 * under that number, and leaving the card field with the number unchanged puts the cached name
 * back.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.CardNumberFormatter;
import com.fenvetix.qcodeapp.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PersonalBankCardAuthenticateView {

    @BindView(R.id.activity_personal_bankcard_authenticate_front)
    ImageView bankcardFrontPic;

    @BindView(R.id.activity_personal_bankcard_authenticate_bank_name)
    EditText etBankName;
    @BindView(R.id.activity_personal_bankcard_authenticate_card_num)
    EditText etBankCardNum;

    @BindView(R.id.activity_personal_bankcard_authenticate_next_step)
    Button btnNextStep;

    @BindView(R.id.activity_personal_bankcard_authenticate_rescan)
    TextView tvBankTipsReShot;
    @BindView(R.id.activity_personal_bankcard_authenticate_next_step_tips)
    TextView tvNextStepTips;
    @BindView(R.id.activity_bankcard_client_protocol)
    TextView tvBankcardClientProtocol;
    @BindView(R.id.activity_bankcard_pay_protocol)
    TextView tvBankcardPayProtocol;

    @BindView(R.id.activity_bankcard_protocol_cb)
    CheckBox cbProtocol;
    @BindView(R.id.activity_personal_bankcard_authenticate_info)
    LinearLayout llAuthenticateInfo;

    private final PersonalBankCardAuthenticateListener listener;
    private final BaseActivity activity;
    /**
     * Last non-empty card number seen by the focus listener. It starts empty so the first typed
     * number counts as a change, and setBankCardNum does not update it.
     */
    private String lastBankCardNum = "";
    /**
     * Holds at most one entry, from lastBankCardNum to the bank name set for it, because
     * setBankName clears it before each put.
     */
    private final Map<String, String>  map;

    public PersonalBankCardAuthenticateView(BaseActivity activity, PersonalBankCardAuthenticateListener listener) {
        // Binding must come first, because initView and the getters use the bound fields, which
        // are null until then. The two listener fields are instance initializers, so they already
        // exist when initView attaches them.
        ButterKnife.bind(this, activity);
        this.listener = listener;
        this.activity = activity;
        map = new HashMap<>();
        initView();
    }

    private void initView() {
        activity.setTitle(activity.getString(R.string.title_bankcard_authenticate));
        CardNumberFormatter.format(etBankCardNum);

        etBankCardNum.setOnFocusChangeListener(bankCardFocusListener);
        etBankName.setOnEditorActionListener(editorActionListener);
    }

    private final View.OnFocusChangeListener bankCardFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
                // Runs both when the field gains focus and when it loses focus. Example: the user
                // types a new number and leaves the field, so the text differs from
                // lastBankCardNum, is recorded, and onCardNumChanged fires. If the controller then
                // calls setBankName("X"), a later focus loss with the same number finds X in map
                // and restores it over any edited name.
                String cardNum = etBankCardNum.getText().toString();
                if (StringUtils.isNotEmpty(cardNum) && !lastBankCardNum.equals(cardNum)) {
                    lastBankCardNum = cardNum;
                    listener.onCardNumChanged();
                } else if (!hasFocus) {

                    String bankName = map.get(lastBankCardNum);
                    if (StringUtils.isNotEmpty(bankName)) {
                        etBankName.setText(bankName);
                    }

                }
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the action only for a real Enter key event. IME actions that
            // arrive with a null event return false and keep the default handling.
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    };

    @OnClick({R.id.activity_personal_bankcard_authenticate_front, R.id.activity_personal_bankcard_authenticate_next_step,
            R.id.activity_bankcard_pay_protocol, R.id.activity_bankcard_client_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_personal_bankcard_authenticate_front:
                listener.onClick(bankcardFrontPic);
                break;
            case R.id.activity_bankcard_pay_protocol:
                listener.onClick(tvBankcardPayProtocol);
                break;
            case R.id.activity_bankcard_client_protocol:
                listener.onClick(tvBankcardClientProtocol);
                break;
            case R.id.activity_personal_bankcard_authenticate_next_step:
                listener.onClick(btnNextStep);
                break;
        }
    }

    public void setBankCardNum(String bankCardNum) {
        etBankCardNum.setText(bankCardNum);
    }

    public String getBankCardNum() {
        return etBankCardNum.getText().toString();
    }

    public String getBankName() {
        return etBankName.getText().toString();
    }

    public void setBankName(String bankName) {
        etBankName.setText(bankName);
        if (StringUtils.isNotEmpty(lastBankCardNum)) {
            map.clear();
            map.put(lastBankCardNum, bankName);
        }
    }

    public void setBankcardFrontPic(Bitmap bitmap) {
        bankcardFrontPic.setImageBitmap(bitmap);
    }

    public void showAuthenticateInfo() {
        llAuthenticateInfo.setVisibility(View.VISIBLE);
    }

    public void showRescanTip() {
        tvBankTipsReShot.setText(activity.getString(R.string.upload_tips_rescan));
    }

    public void showNextStepTips() {
        tvNextStepTips.setVisibility(View.VISIBLE);
    }

    public boolean isProtocolChecked() {
        return cbProtocol.isChecked();
    }

    public interface PersonalBankCardAuthenticateListener {
        void onClick(View view);

        void onCardNumChanged();
    }
}
