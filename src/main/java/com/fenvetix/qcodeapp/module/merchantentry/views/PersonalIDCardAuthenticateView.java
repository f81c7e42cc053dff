/*
 * Wraps the widgets of the ID-card authentication screen, which ButterKnife binds from the
 * activity, and sets the screen title. Clicks on the front and back photos, the expiry button and
 * the next-step button go to the listener as the matching bound view. Setters fill the photos and
 * fields from outside, and the show methods reveal the info block, the next-step tip or a rescan
 * text. Getters normalise what they read: the name goes through StringUtil.toUnicode00B7, the
 * number is upper-cased, and the long-term expiry display text is swapped for its tag string.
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
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.CardNumberFormatter;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.util.StringUtil;

import java.util.Locale;

public class PersonalIDCardAuthenticateView {

    @BindView(R.id.activity_personal_id_card_authenticate_id_card_pic_front)
    ImageView idCardFrontPic;

    @BindView(R.id.activity_personal_id_card_authenticate_id_card_pic_back)
    ImageView idCardBackPic;

    @BindView(R.id.activity_personal_id_card_authenticate_id_card_name)
    EditText etIDCardName;
    @BindView(R.id.activity_personal_id_card_authenticate_id_card_num)
    EditText etIDCardNum;
    @BindView(R.id.activity_personal_id_card_authenticate_id_card_expire)
    EditText etIDCardExpire;

    @BindView(R.id.activity_personal_id_card_authenticate_next_step)
    Button btnNextStep;

    @BindView(R.id.activity_personal_id_card_authenticate_id_card_expire_btn)
    TextView tvIDCardExpireBtn;
    @BindView(R.id.activity_personal_id_card_authenticate_front_rescan)
    TextView tvIDCardFrontReShot;
    @BindView(R.id.activity_personal_id_card_authenticate_back_rescan)
    TextView tvIDCardBackReShot;
    @BindView(R.id.activity_personal_id_card_authenticate_next_step_tips)
    TextView tvNextStepTips;
    @BindView(R.id.activity_personal_id_card_authenticate_info)
    LinearLayout llIdCardInfo;

    private final BaseActivity activity;
    private final PersonalIDCardListener listener;

    public PersonalIDCardAuthenticateView(BaseActivity activity, PersonalIDCardListener listener) {
        // Must run before initListeners, which touches etIDCardExpire and etIDCardName. The
        // editorActionListener field is already set, because instance initializers run before this
        // constructor body.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.listener = listener;
        activity.setTitle(activity.getString(R.string.title_id_card_authenticate));
        initListeners();
    }

    @OnClick({R.id.activity_personal_id_card_authenticate_id_card_pic_front,
            R.id.activity_personal_id_card_authenticate_id_card_pic_back, R.id.activity_personal_id_card_authenticate_next_step,
            R.id.activity_personal_id_card_authenticate_id_card_expire_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.activity_personal_id_card_authenticate_id_card_pic_front:
                listener.onClick(idCardFrontPic);
                break;
            case R.id.activity_personal_id_card_authenticate_id_card_pic_back:
                listener.onClick(idCardBackPic);
                break;
            case R.id.activity_personal_id_card_authenticate_id_card_expire_btn:
                listener.onClick(tvIDCardExpireBtn);
                break;
            case R.id.activity_personal_id_card_authenticate_next_step:
                listener.onClick(btnNextStep);
                break;
        }
    }

    private void initListeners() {
        CardNumberFormatter.formatDate(etIDCardExpire);
        etIDCardName.setOnEditorActionListener(editorActionListener);
    }

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // True only for a non-null Enter key event, so that key press is consumed. Actions
            // with a null event fall back to the default handling.
            return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
        }
    };

    public void setIdCardFrontPic(Bitmap bitmap) {
        idCardFrontPic.setImageBitmap(bitmap);
    }

    public void setIdCardBackPic(Bitmap bitmap) {
        idCardBackPic.setImageBitmap(bitmap);
    }

    public void showIdCardInfo() {
        llIdCardInfo.setVisibility(View.VISIBLE);
    }

    public void setIdCardName(String name) {
        etIDCardName.setText(name);
    }

    public String getIdCardName() {
        String name = StringUtil.toUnicode00B7(etIDCardName.getText().toString());
        return name;
    }

    public void setIdCardNum(String idCardNum) {
        etIDCardNum.setText(idCardNum);
    }

    public String getIdCardNum() {
        String idCardNum = etIDCardNum.getText().toString();
        // Empty text is returned unchanged. Otherwise lowercase letters become uppercase under the
        // device's default locale, so a typed abc1 comes back as ABC1.
        if (StringUtils.isNotEmpty(idCardNum)) {
            return idCardNum.toUpperCase(Locale.getDefault());
        } else {
            return idCardNum;
        }
    }

    public void setIdCardExpire(String idCardExpire) {
        etIDCardExpire.setText(idCardExpire);
    }

    /**
     * Shows the long-term text in the field and also sets the view tag to the tag string.
     * getIdCardExpire does not read this tag; it compares the text instead.
     */
    public void setDefaultIdCardExpire(){
        etIDCardExpire.setText(activity.getString(R.string.text_id_card_authenticate_date_long));
        etIDCardExpire.setTag(activity.getString(R.string.text_id_card_authenticate_date_long_tag));
    }

    public String getIdCardExpire() {
        String idCardExpire = etIDCardExpire.getText().toString();
        // Example: after setDefaultIdCardExpire the text equals the long-term string, so the tag
        // string is returned in its place. A typed date or edited text is returned as it stands.
        if (StringUtil.isSame(idCardExpire, activity.getString(R.string.text_id_card_authenticate_date_long))) {
            idCardExpire = activity.getString(R.string.text_id_card_authenticate_date_long_tag);
        }
        return idCardExpire;
    }

    public void showNextStepTips() {
        tvNextStepTips.setVisibility(View.VISIBLE);
    }

    /**
     * Rescan tips only replace the text of the front or back tip view; they do not change its
     * visibility.
     */
    public void showFrontRescanTip() {
        tvIDCardFrontReShot.setText(activity.getString(R.string.upload_tips_rescan));
    }

    public void showBackRescanTip() {
        tvIDCardBackReShot.setText(activity.getString(R.string.upload_tips_rescan));
    }

    public interface PersonalIDCardListener {
        void onClick(View view);
    }
}
