/*
 * Wraps the business-license authentication screen for a controller. Clicks on the photo, the
 * query link, the commit button, the two protocol links and the revise-settlement link go through
 * ClickHandler, each with its matching bound widget. The controller reads the typed license number
 * and the protocol checkbox state, fills the info block from a BusLicenseBean, and shows or hides
 * the query, info and revise-settlement sections. isInfoShowing reads the info block's current
 * visibility, so it reflects the last showInfoLayout or hideInfoLayout call, or the layout's
 * initial state if neither has run. The constructor binds the views before it sets the title and
 * the editor listener.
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
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.BusLicenseBean;

public class BusinessLicenseAuthenticateView {
    @BindView(R.id.activity_business_license_authenticate_query_ll)
    LinearLayout llBusLicenseQuery;
    @BindView(R.id.activity_business_license_authenticate_pic)
    ImageView ivBusLicensePic;
    @BindView(R.id.activity_bus_license_protocol_cb)
    CheckBox cbCheckProtocol;
    @BindView(R.id.activity_business_license_authenticate_num)
    EditText etBusLicenseNum;
    @BindView(R.id.activity_business_license_authenticate_query)
    TextView tvBusLicenseQuery;
    @BindView(R.id.activity_business_license_authenticate_re_shot)
    TextView tvBusLicenseReShot;
    @BindView(R.id.activity_business_license_authenticate_info_ll)
    LinearLayout llBusLicenseInfo;
    @BindView(R.id.activity_business_license_authenticate_license_name)
    TextView tvBusLicenseName;
    @BindView(R.id.activity_business_license_corporate)
    TextView tvBusLicenseCorporate;
    @BindView(R.id.activity_business_license_authenticate_address)
    TextView tvBusLicenseAddress;
    @BindView(R.id.activity_business_license_authenticate_expire)
    TextView tvBusLicenseExpire;
    @BindView(R.id.activity_bus_license_client_protocol)
    TextView tvBusLicenseClientProtocol;
    @BindView(R.id.activity_bus_license_pay_protocol)
    TextView tvBusLicensePayProtocol;
    @BindView(R.id.activity_business_license_authenticate_commit)
    Button btnCommit;
    @BindView(R.id.activity_business_license_authenticate_commit_tips)
    TextView tvCommitTips;
    @BindView(R.id.activity_business_license_revise_settlement_ll)
    LinearLayout llReviseSettlement;
    @BindView(R.id.activity_business_license_revise_settlement)
    TextView tvReviseSettlement;
    private final ClickHandler listener;
    private final BaseActivity activity;

    public BusinessLicenseAuthenticateView(BaseActivity activity, ClickHandler listener) {
        // Binding fills every @BindView field from the activity's layout. The title and listener
        // setup below depend on those fields no longer being null.
        ButterKnife.bind(this, activity);
        this.listener = listener;
        this.activity = activity;
        activity.setTitle(activity.getString(R.string.title_business_license_authenticate));
        etBusLicenseNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the action only when a key event exists and its key code is 66. An IME
                // action with a null event returns false.
                return event != null && event.getKeyCode() == 66;
            }
        });
    }

    /**
     * Each of the six ids maps to its own bound field, so the handler can tell the source apart by
     * identity.
     */
    @OnClick({R.id.activity_business_license_authenticate_pic, R.id.activity_business_license_authenticate_query,
            R.id.activity_business_license_authenticate_commit, R.id.activity_bus_license_client_protocol, R.id.activity_bus_license_pay_protocol,
            R.id.activity_business_license_revise_settlement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_business_license_authenticate_pic:
                listener.onClick(ivBusLicensePic);
                break;
            case R.id.activity_business_license_authenticate_query:
                listener.onClick(tvBusLicenseQuery);
                break;
            case R.id.activity_business_license_authenticate_commit:
                listener.onClick(btnCommit);
                break;
            case R.id.activity_bus_license_client_protocol:
                listener.onClick(tvBusLicenseClientProtocol);
                break;
            case R.id.activity_bus_license_pay_protocol:
                listener.onClick(tvBusLicensePayProtocol);
                break;
            case R.id.activity_business_license_revise_settlement:
                listener.onClick(tvReviseSettlement);
                break;
        }
    }

    public interface ClickHandler {
        void onClick(View view);
    }


    public void showBusPic(Bitmap bitmap) {
        ivBusLicensePic.setImageBitmap(bitmap);
    }

    public String getBusLicenseNum() {
        return etBusLicenseNum.getText().toString();
    }


    /**
     * Copies four values from the bean straight into the text views, and a null bean throws. The
     * info block's visibility is left unchanged, so this does not by itself make the values
     * visible.
     */
    public void setBusLicenseInfo(BusLicenseBean busLicenseBean) {
        tvBusLicenseName.setText(busLicenseBean.getLicenseName());
        tvBusLicenseCorporate.setText(busLicenseBean.getCorporator());
        tvBusLicenseAddress.setText(busLicenseBean.getAddress());
        tvBusLicenseExpire.setText(busLicenseBean.getExpire());
    }

    public void showQueryLayout() {
        llBusLicenseQuery.setVisibility(View.VISIBLE);
    }

    public void showInfoLayout() {
        llBusLicenseInfo.setVisibility(View.VISIBLE);
    }

    public void hideInfoLayout() {
        llBusLicenseInfo.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts as showing; both GONE and INVISIBLE read as hidden.
     */
    public boolean isInfoShowing() {
        return llBusLicenseInfo.getVisibility() == View.VISIBLE;
    }

    /**
     * Swaps the re-shoot label's text for the re-shoot prompt. This class never restores the
     * previous text.
     */
    public void showReShotTips() {
        tvBusLicenseReShot.setText(activity.getString(R.string.upload_tips_re_shot));
    }

    public void showCommitTips() {
        tvCommitTips.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the checkbox's current state only. The commit click above is forwarded whether or
     * not the box is checked.
     */
    public boolean isProtocolChecked() {
        return cbCheckProtocol.isChecked();
    }

    /**
     * showReviseSettlement and hideReviseSettlement switch between VISIBLE and GONE, so the hidden
     * section takes no layout space.
     */
    public void showReviseSettlement() {
        llReviseSettlement.setVisibility(View.VISIBLE);
    }

    public void hideReviseSettlement() {
        llReviseSettlement.setVisibility(View.GONE);
    }
}
