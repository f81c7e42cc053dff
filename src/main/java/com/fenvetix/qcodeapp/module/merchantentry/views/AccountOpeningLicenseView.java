/*
 * Wraps the account-opening screen's widgets and exposes them to a controller through a
 * ClickHandler callback. ButterKnife binds the widgets onto the activity's layout. The constructor
 * binds first, then sets the title, attaches card-number formatting to the account number field
 * and adds an editor-action filter to the account name field. Clicks on the picture, the bank
 * chooser and the next-step button are forwarded to the handler with the matching bound widget as
 * the argument. The controller reads typed text through the getters and changes what is shown
 * through the show and set methods.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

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

public class AccountOpeningLicenseView {
    @BindView(R.id.activity_account_opening_license_account_name)
    EditText etAccountName;
    @BindView(R.id.activity_account_opening_license_account_num)
    EditText etAccountNum;
    @BindView(R.id.activity_account_opening_license_opening_bank)
    TextView tvOpeningBank;
    @BindView(R.id.activity_account_opening_license_choose_tips)
    TextView tvChooseTips;
    @BindView(R.id.activity_account_opening_license_pic)
    ImageView ivPic;
    @BindView(R.id.account_opening_license_re_shot)
    TextView tvOpeningReShot;
    @BindView(R.id.activity_account_opening_license_info)
    LinearLayout llOpeningAuthenticateInfo;
    @BindView(R.id.activity_account_opening_license_next_step)
    Button btnNextStep;
    @BindView(R.id.activity_account_opening_license_next_step_tips)
    TextView tvNextStepTips;
    @BindView(R.id.activity_account_opening_license_choose_bank)
    LinearLayout llChooseOpeningBank;
    private final ClickHandler listener;
    private final BaseActivity activity;

    public AccountOpeningLicenseView(BaseActivity activity, ClickHandler listener) {
        // Binding has to come first, because every @BindView field stays null until this call
        // fills it from the activity's layout.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.listener = listener;
        activity.setTitle(activity.getString(R.string.title_account_opening_license));
        // The formatter is attached to the account number field. getAccountNum returns the field's
        // text as the formatter leaves it and strips nothing itself.
        CardNumberFormatter.format(etAccountNum);
        etAccountName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the action only when a key event is present and its key code is 66. IME
                // actions that arrive with no event return false and get the default handling.
                return event != null && event.getKeyCode() == 66;
            }
        });
    }

    /**
     * ButterKnife routes clicks on these three ids here. Each case passes the bound field rather
     * than the view argument, so a handler can compare what it receives against these fields. An
     * id without a case is ignored.
     */
    @OnClick({R.id.activity_account_opening_license_pic, R.id.activity_account_opening_license_choose_bank, R.id.activity_account_opening_license_next_step})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.activity_account_opening_license_pic:
                listener.onClick(ivPic);
                break;
            case R.id.activity_account_opening_license_choose_bank:
                listener.onClick(llChooseOpeningBank);
                break;
            case R.id.activity_account_opening_license_next_step:
                listener.onClick(btnNextStep);
                break;
        }

    }

    public interface ClickHandler {
        void onClick(View view);
    }

    public void showPic(Bitmap bitmap) {
        ivPic.setImageBitmap(bitmap);
    }

    public String getAccountName() {
        return etAccountName.getText().toString();
    }

    public String getAccountNum() {
        return etAccountNum.getText().toString();
    }

    public void setOpeningBank(String bankName) {
        tvOpeningBank.setText(bankName);
    }

    // 隐藏选择开户行提示
    public void hideChooseTips() {
        tvChooseTips.setVisibility(View.GONE);
    }

    public void showAuthenticateInfo() {
        llOpeningAuthenticateInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the re-shoot label's text instead of changing its visibility. Nothing in this class
     * restores the earlier text, so repeated calls have no further effect.
     */
    public void showReShotTips() {
        tvOpeningReShot.setText(activity.getString(R.string.upload_tips_re_shot));
    }

    public void showNextStepTips() {
        tvNextStepTips.setVisibility(View.VISIBLE);
    }

}
