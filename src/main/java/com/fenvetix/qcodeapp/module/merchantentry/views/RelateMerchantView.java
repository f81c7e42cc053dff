/*
 * Drives the merchant-relation screen, a two-page pager switched by a radio group, with the
 * personal form on page 0 and the company form on page 1. The pages are inflated here and their
 * widgets are found by id, because ButterKnife binds only the pager, the radio group and the radio
 * buttons from the activity. The radio listener and the page listener keep the pager, the radio
 * group and merchantType in step. Clicks on each page's commit button and protocol texts reach the
 * listener as the matching field, and the getters read the current form values.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RelateMerchantView {

    @BindView(R.id.activity_relate_merchant_viewpager)
    CustomViewPager viewPager;

    @BindView(R.id.activity_relate_merchant_rg)
    RadioGroup radioGroup;

    @BindView(R.id.activity_relate_merchant_personal)
    RadioButton rbPersonal;

    @BindView(R.id.activity_relate_merchant_company)
    RadioButton rbCompany;

    private final BaseActivity activity;
    private final LayoutInflater layoutInflater;
    /**
     * Starts at the personal value to match page 0, which is shown at start. It changes only in
     * radioCheckedListener.
     */
    private int merchantType = 2;

    private EditText personalName;
    private EditText personalNum;
    private EditText personalIdCard;
    private Button personalCommitBtn;
    private TextView personalClientProtocol;
    private TextView personalPayProtocol;
    private CheckBox personalProtocolCb;

    private EditText companyName;
    private EditText companyNum;
    private EditText companyIdCard;
    private EditText companyLicenseNum;
    private Button companyCommitBtn;
    private TextView companyClientProtocol;
    private TextView companyPayProtocol;
    private CheckBox companyProtocolCb;

    private final RadioGroup.OnCheckedChangeListener radioCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group,
                                     @IdRes int checkedId) {
            // Also reached when a swipe makes onPageSelected call radioGroup.check. So dragging to
            // page 1 checks the company button and sets merchantType to 1.
            switch (checkedId) {
                case R.id.activity_relate_merchant_personal:
                    viewPager.setCurrentItem(0);
                    merchantType = 2; //商户类型 1-企业 2-个人
                    break;
                case R.id.activity_relate_merchant_company:
                    viewPager.setCurrentItem(1);
                    merchantType = 1; //商户类型 1-企业 2-个人
                    break;
            }
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // True only for a non-null Enter key event, which consumes it. A null event, as IME
            // actions may send, returns false.
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    };

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each case passes the field found in bindViews rather than the clicked view. Only
            // these six views get this listener; the protocol check boxes are read through their
            // getters instead.
            switch (view.getId()) {
                case R.id.viewpager_personal_relate_pay_protocol:
                    listener.onClick(personalPayProtocol);
                    break;
                case R.id.viewpager_personal_relate_client_protocol:
                    listener.onClick(personalClientProtocol);
                    break;
                case R.id.viewpager_relate_merchant_personal_commit:
                    listener.onClick(personalCommitBtn);
                    break;
                case R.id.viewpager_company_relate_pay_protocol:
                    listener.onClick(companyPayProtocol);
                    break;
                case R.id.viewpager_company_relate_client_protocol:
                    listener.onClick(companyClientProtocol);
                    break;
                case R.id.viewpager_relate_merchant_company_commit:
                    listener.onClick(companyCommitBtn);
                    break;
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Sets the selected tab's text to white and the other tab's text to blue, then checks
            // the matching radio button. Positions other than 0 and 1 change nothing.
            if (position == 0) {
                rbPersonal.setTextColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.white));
                rbCompany.setTextColor(ContextCompat.getColor(activity, R.color.blue_59a7fa));
                radioGroup.check(R.id.activity_relate_merchant_personal);
            } else if (position == 1) {
                rbPersonal.setTextColor(ContextCompat.getColor(activity, R.color.blue_59a7fa));
                rbCompany.setTextColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.white));
                radioGroup.check(R.id.activity_relate_merchant_company);
            }
        }
    };

    private final RelateMerchantListener listener;

    public RelateMerchantView(BaseActivity activity, RelateMerchantListener listener) {
        // The order matters. bindViews in initView fills personalName and companyName before
        // initListeners uses them. Because the listeners are attached after initView, its
        // setCurrentItem(0) and check calls fire neither radioCheckedListener nor
        // pageChangeListener, so the starting tab colours come from the layout.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
        this.listener = listener;
        initView();
        initListeners();
    }

    private void initView() {
        activity.setTitle(activity.getString(R.string.title_relate_merchant));

        // Inflating with the pager as parent but without attaching gives the pages the pager's
        // layout params while leaving them free to be handed to the adapter.
        View viewPersonal = layoutInflater.inflate(R.layout.viewpager_relate_merchant_personal, viewPager, false);
        View viewCompany = layoutInflater.inflate(R.layout.viewpager_relate_merchant_company, viewPager, false);
        // List order fixes the page index: personal at 0 and company at 1, the positions the radio
        // and page listeners rely on.
        List<View> viewPagerList = new ArrayList<>();
        viewPagerList.add(viewPersonal);
        viewPagerList.add(viewCompany);

        bindViews(viewPersonal, viewCompany);

        viewPager.setAdapter(new ViewPagerAdapter(viewPagerList));
        viewPager.setCurrentItem(0);
        radioGroup.check(R.id.activity_relate_merchant_personal);
    }

    private void initListeners() {
        radioGroup.setOnCheckedChangeListener(radioCheckedListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        personalName.setOnEditorActionListener(editorActionListener);
        companyName.setOnEditorActionListener(editorActionListener);
    }

    private void bindViews(View viewPersonal, View viewCompany) {
        // Each cast assumes the layout defines that id with that widget type. A missing id makes
        // findViewById return null, and the following setOnClickListener call would then throw.
        personalName = (EditText) viewPersonal.findViewById(R.id.viewpager_relate_merchant_personal_name);
        personalNum = (EditText) viewPersonal.findViewById(R.id.viewpager_relate_merchant_personal_num);
        personalIdCard = (EditText) viewPersonal.findViewById(R.id.viewpager_relate_merchant_personal_id_card);
        personalCommitBtn = (Button) viewPersonal.findViewById(R.id.viewpager_relate_merchant_personal_commit);
        personalClientProtocol = (TextView) viewPersonal.findViewById(R.id.viewpager_personal_relate_client_protocol);
        personalPayProtocol = (TextView) viewPersonal.findViewById(R.id.viewpager_personal_relate_pay_protocol);
        personalProtocolCb = (CheckBox)viewPersonal.findViewById(R.id.viewpager_personal_relate_protocol_cb);

        personalCommitBtn.setOnClickListener(onClickListener);
        personalClientProtocol.setOnClickListener(onClickListener);
        personalPayProtocol.setOnClickListener(onClickListener);

        companyName = (EditText) viewCompany.findViewById(R.id.viewpager_relate_merchant_company_name);
        companyNum = (EditText) viewCompany.findViewById(R.id.viewpager_relate_merchant_company_num);
        companyIdCard = (EditText) viewCompany.findViewById(R.id.viewpager_relate_merchant_company_id_card);
        companyLicenseNum = (EditText) viewCompany.findViewById(R.id.viewpager_relate_merchant_company_license_num);
        companyCommitBtn = (Button) viewCompany.findViewById(R.id.viewpager_relate_merchant_company_commit);
        companyProtocolCb = (CheckBox)viewCompany.findViewById(R.id.viewpager_company_relate_protocol_cb);

        companyClientProtocol = (TextView) viewCompany.findViewById(R.id.viewpager_company_relate_client_protocol);
        companyPayProtocol = (TextView) viewCompany.findViewById(R.id.viewpager_company_relate_pay_protocol);
        companyPayProtocol.setOnClickListener(onClickListener);
        companyClientProtocol.setOnClickListener(onClickListener);
        companyCommitBtn.setOnClickListener(onClickListener);
    }

    /**
     * Returns 2 for personal and 1 for company, following the last radio selection, whether it
     * came from a tap or a swipe.
     */
    public int getMerchantType() {
        return merchantType;
    }

    public String getPersonalName() {
        // The personal name goes through StringUtil.toUnicode00B7, while the company name getter
        // returns its text as typed.
        String name = StringUtil.toUnicode00B7(personalName.getText().toString());
        return name;
    }

    public String getPersonalNum() {
        return personalNum.getText().toString();
    }

    public String getPersonalIdCard() {
        // Upper-cased under the default locale. Empty text stays empty, so no emptiness check is
        // needed here, unlike on the ID-card screen.
        return personalIdCard.getText().toString().toUpperCase(Locale.getDefault());
    }

    public boolean isPersonalProtocolChecked() {
        return personalProtocolCb.isChecked();
    }

    public String getCompanyName() {
        return companyName.getText().toString();
    }

    public String getCompanyNum() {
        return companyNum.getText().toString();
    }

    public String getCompanyIdCard() {
        return companyIdCard.getText().toString().toUpperCase(Locale.getDefault());
    }

    public String getCompanyLicenseNum() {
        return companyLicenseNum.getText().toString();
    }

    public boolean isCompanyProtocolChecked() {
        return companyProtocolCb.isChecked();
    }

    /**
     * onClick receives one of the six fields named in onClickListener.
     */
    public interface RelateMerchantListener {
        void onClick(View view);
    }
}
