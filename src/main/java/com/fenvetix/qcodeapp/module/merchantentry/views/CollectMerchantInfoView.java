/*
 * Backs the merchant information form and reports back to an InfoHandler. It binds the form's
 * fields, forwards button clicks, and tells the handler about text edits and committed values.
 * Every keystroke in the invitation code or merchant name fires a text-changed callback. The value
 * itself is reported only on a focus change, and only when it differs from the last value
 * reported. The operating-scope picker is rebuilt on each showMccPopup call; confirming a row
 * stores its index in mCurrentSelected, which getMccId later reads.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.login.wedgit.CountTextView;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.MccsBean;
import com.fenvetix.qcodeapp.module.merchantentry.wedgit.PickerViews;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.DropUpPopWindow;

import java.util.ArrayList;
import java.util.List;

public class CollectMerchantInfoView {
    @BindView(R.id.activity_collect_merchant_info_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.activity_merchant_info_invitation_code_error)
    ImageView ivInvitationCodeError;
    @BindView(R.id.activity_collect_merchant_info_merchant_name)
    EditText etMerchantName;
    @BindView(R.id.activity_collect_merchant_info_mobile)
    EditText etMobile;
    @BindView(R.id.activity_collect_merchant_info_get_check_code)
    CountTextView btnCheckCode;
    @BindView(R.id.activity_collect_merchant_info_check_code)
    EditText etCheckCode;
    @BindView(R.id.activity_collect_merchant_info_operate_scope)
    TextView etOperateScope;
    @BindView(R.id.activity_merchant_info_choose_operate_scope)
    LinearLayout llBtnOperateScope;
    @BindView(R.id.activity_collect_merchant_info_address)
    EditText etAddress;
    @BindView(R.id.activity_collect_merchant_info_photo)
    ImageView ivPhoto;
    @BindView(R.id.activity_collect_merchant_info_location)
    TextView tvLocation;
    @BindView(R.id.activity_collect_merchant_info_location_refresh)
    ImageView ivLocationRefresh;
    @BindView(R.id.activity_collect_merchant_info_shop_pic)
    ImageView ivShopPic;
    @BindView(R.id.activity_collect_merchant_info_btn)
    Button btnNextStep;

    /**
     * Holds the last invitation code passed to onInvitationCodeChanged. It is reset to empty when
     * a code fails the length check, so re-entering the same valid code afterwards is reported
     * again.
     */
    private String lastInvitationCode = "";
    /**
     * Holds the last merchant name passed to onMerchantNameChanged. Unlike the invitation code it
     * is never reset, so the same name is reported only once in a row.
     */
    private String lastMerchantName = "";
    private DropUpPopWindow mccPopWindow;
    /**
     * Index of the last confirmed picker row. It stays -1 until the user confirms, and getMccId
     * needs a confirmed index to read a valid entry.
     */
    private int mCurrentSelected = -1;
    private final InfoHandler listener;
    private final BaseActivity activity;
    private final Context context;

    public CollectMerchantInfoView(BaseActivity activity, InfoHandler listener) {
        ButterKnife.bind(this, activity);
        // showToast uses this application context rather than the activity.
        this.context = activity.getApplicationContext();
        this.listener = listener;
        this.activity = activity;
        activity.setTitle(activity.getString(R.string.title_collect_merchant_info));
        setListeners();
    }

    /**
     * Both text fields share one focus listener, which branches on the view id. The editor-action
     * filter is attached only to the merchant name and address fields.
     */
    private void setListeners() {
        etInvitationCode.setOnFocusChangeListener(focusChangeListener);
        etMerchantName.setOnFocusChangeListener(focusChangeListener);
        etInvitationCode.addTextChangedListener(invitationCodeWatcher);
        etMerchantName.addTextChangedListener(merchantNameWatcher);
        etMerchantName.setOnEditorActionListener(editorActionListener);
        etAddress.setOnEditorActionListener(editorActionListener);
    }

    @OnClick({R.id.activity_collect_merchant_info_get_check_code, R.id.activity_merchant_info_choose_operate_scope,
            R.id.activity_collect_merchant_info_photo, R.id.activity_collect_merchant_info_btn,
            R.id.activity_collect_merchant_info_location_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_collect_merchant_info_get_check_code:
                listener.onClick(btnCheckCode);
                break;
            case R.id.activity_merchant_info_choose_operate_scope:
                listener.onClick(llBtnOperateScope);
                break;
            case R.id.activity_collect_merchant_info_photo:
                listener.onClick(ivPhoto);
                break;
            case R.id.activity_collect_merchant_info_location_refresh:
                listener.onClick(ivLocationRefresh);
                break;
            case R.id.activity_collect_merchant_info_btn:
                listener.onClick(btnNextStep);
                break;
        }
    }

    /**
     * The callbacks come in two groups. The *TextChanged methods fire on each keystroke. The
     * *Changed methods fire on a focus change and carry a value not reported just before.
     */
    public interface InfoHandler {
        void onClick(View view);

        void onInvitationCodeTextChanged();

        void onInvitationCodeChanged(String invitationCode);

        void onMerchantNameTextChanged();

        void onMerchantNameChanged(String merchantName);

    }

    private final TextWatcher invitationCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit, including programmatic setText, before any length check runs.
            listener.onInvitationCodeTextChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher merchantNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit of the merchant name, including the one caused by
            // clearMerchantName.
            listener.onMerchantNameTextChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * hasFocus is never checked, so these checks run both when a field gains focus and when it
     * loses it.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.activity_collect_merchant_info_invitation_code:
                    final String code = getInvitationCode();
                    int length = code.length();
                    // An empty code only clears the error icon and leaves lastInvitationCode
                    // unchanged.
                    if (code.length() == 0) {
                        hideInvitationCodeError();
                    } else if (length > 0 && code.length() < 6) {
                        // A code of 1 to 5 characters, e.g. "12345", shows the error and clears
                        // the remembered code.
                        showInvitationCodeError();
                        lastInvitationCode = "";
                    } else if (code.length() >= 6 && code.length() <= 8) {
                        // Lengths 6 to 8 are accepted. For example, "123456" left twice with no
                        // invalid code in between is reported once, because on the second focus
                        // change it equals lastInvitationCode.
                        if (!code.equals(lastInvitationCode)) {
                            hideInvitationCodeError();
                            lastInvitationCode = code;
                            listener.onInvitationCodeChanged(code);
                        }
                    } else {
                        // Codes longer than 8 characters, e.g. "123456789", are handled like
                        // too-short ones.
                        showInvitationCodeError();
                        lastInvitationCode = "";
                    }
                    break;
                case R.id.activity_collect_merchant_info_merchant_name:
                    final String merchantName = getMerchantName();
                    // getMerchantName converts the text first, so both the comparison and the
                    // reported value use the converted form.
                    if (merchantName != null && !merchantName.equals(lastMerchantName)) {
                        lastMerchantName = merchantName;
                        listener.onMerchantNameChanged(merchantName);
                    }
                    break;
            }
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes the action only when a key event exists and its key code is 66; event-less
            // IME actions return false.
            return event != null && event.getKeyCode() == 66;
        }
    };

    /**
     * Builds a fresh popup from the given list on each call. names mirrors mccs by index, so
     * picker position i maps back to mccs.get(i).
     */
    private void buildMccPopup(final List<MccsBean> mccs) {
        // 1.创建数据
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < mccs.size(); i++) {
            names.add(i, mccs.get(i).getValue());
        }
        // 2.创建并填充
        mccPopWindow = new DropUpPopWindow(activity, R.layout.pop_merchant_entry_mcc) {
            @Override
            protected void ViewInit(View view) {
                // The picker is moved to mCurrentSelected only when the scope field already has
                // text, which happens after an earlier confirmation. On a first open it keeps its
                // default position.
                final PickerViews picker = (PickerViews) view.findViewById(R.id.pv);
                picker.setData(names);// 装填数据
                picker.setIsLoop(false);// 不循环
                /*已经有选择值*/
                if (StringUtils.isNotEmpty(getOperateScope()))
                    picker.setSelected(mCurrentSelected);

                TextView cancel = (TextView) view.findViewById(R.id.pop_merchant_entry_mcc_cancel);
                TextView sure = (TextView) view.findViewById(R.id.pop_merchant_entry_mcc_sure);
                View.OnClickListener clickListener = new View.OnClickListener() { // 点击监听
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.pop_merchant_entry_mcc_cancel: {//取消按钮
                                dismiss();
                                break;
                            }
                            case R.id.pop_merchant_entry_mcc_sure: {//确定按钮
                                // Confirming stores the index and writes that row's value into the
                                // scope field. The index stays meaningful only while later calls
                                // pass a list in the same order.
                                mCurrentSelected = picker.getSelected();
                                setOperateScope(mccs.get(picker.getSelected()).getValue());
                                dismiss();
                                break;
                            }
                        }
                    }
                };
                cancel.setOnClickListener(clickListener);
                sure.setOnClickListener(clickListener);
            }
        };
        // The popup's background is set to a ColorDrawable built from color value 0.
        ColorDrawable drawable = new ColorDrawable(0);
        mccPopWindow.setBackgroundDrawable(drawable);
    }

    public String getInvitationCode() {
        return etInvitationCode.getText().toString();
    }

    public String getMerchantName() {
        // The field text passes through StringUtil.toUnicode00B7 before it is returned. Callers
        // and the focus check therefore see the converted name, not the raw text.
        return StringUtil.toUnicode00B7(etMerchantName.getText().toString());
    }

    public String getMobile() {
        return etMobile.getText().toString();
    }

    public String getCheckCode() {
        return etCheckCode.getText().toString();
    }

    public String getOperateScope() {
        return etOperateScope.getText().toString();
    }

    public String getAddress() {
        return etAddress.getText().toString();
    }

    public void setLocation(String address) {
        tvLocation.setText("");
        tvLocation.setText(address);
    }

    private void setOperateScope(String scope) {
        etOperateScope.setText(scope);
    }

    public void clearMerchantName() {
        // setText fires merchantNameWatcher, so clearing also calls onMerchantNameTextChanged.
        // lastMerchantName is not reset here.
        etMerchantName.setText("");
    }

    /**
     * Reads the id at mCurrentSelected from the caller's list. This needs a confirmed selection,
     * so the index is no longer -1, and a list in the same order as the one used to build the
     * popup.
     */
    public String getMccId(List<MccsBean> list) {
        return list.get(mCurrentSelected).getId();
    }

    public void setShopPic(Bitmap pic) {
        ivShopPic.setImageBitmap(pic);
    }

    public void showMccPopup(List<MccsBean> list) {
        buildMccPopup(list);
        // The popup is anchored on the collect_merchant_info_parent view, which is looked up from
        // the activity on each call.
        mccPopWindow.show(activity.findViewById(R.id.collect_merchant_info_parent));
    }

    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    public void showInvitationCodeError() {
        ivInvitationCodeError.setVisibility(View.VISIBLE);
    }

    public void hideInvitationCodeError() {
        // Uses INVISIBLE rather than GONE, so the icon keeps its space and the field's layout does
        // not shift.
        ivInvitationCodeError.setVisibility(View.INVISIBLE);
    }

    public void resetCheckCodeButton() {
        btnCheckCode.toggleCount();
    }
}
