/*
 * Holds the views of the merchant sign-in detail screen as public fields for the activity that
 * shows them. The constructor binds every field through ButterKnife against the activity, so it
 * must run after the activity's content view is set. After that, callers read and write the fields
 * directly.
 */
package com.fenvetix.qcodeapp.module.signinfo.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

/**
 * 描述：商户签到详情</br>
 */

public class SignDetailView {

    @BindView(R.id.transitionLayout)
    public TransitionLayout transitionLayout;            //界面转换

    @BindView(R.id.sign_detail_tv_shop_no)
    public TextView signDetailTvShopNo;                 //商户编号

    @BindView(R.id.sign_detail_tv_shop_name)
    public TextView signDetailTvShopName;               //商户名称

    @BindView(R.id.sign_detail_tv_business)
    public TextView signDetailTvBusiness;               //营业执照

    @BindView(R.id.sign_detail_tv_location)
    public TextView signDetailTvLocation;               //门店地址

    @BindView(R.id.sign_detail_tv_name)
    public TextView signDetailTvName;                   //真实姓名

    @BindView(R.id.sign_detail_tv_name_title)
    public TextView signDetailTvNameTitle;              //真实姓名title

    @BindView(R.id.sign_detail_tv_id_card)
    public TextView signDetailTvIdCard;                 //身份证

    @BindView(R.id.sign_detail_tv_id_card_title)
    public TextView signDetailTvIdCardTitle;            //身份证title

    @BindView(R.id.sign_detail_tv_bankcard)
    public TextView signDetailTvBankcard;               //银行卡号

    /**
     * The field name is spelled Tittle, and SignDetailViewUnbinder assigns and clears it under
     * that exact name, so a rename must change both places.
     */
    @BindView(R.id.sign_detail_tv_bankcard_title)
    public TextView signDetailTvBankcardTittle;         //银行卡号title

    @BindView(R.id.sign_detail_tv_wei_xin)
    public TextView signDetailTvWeiXin;                 //微信通道

    @BindView(R.id.sign_detail_tv_ali_pay)
    public TextView signDetailTvAliPay;                 //支付宝通道

    @BindView(R.id.sign_detail_tv_speed)
    public TextView signDetailTvSpeed;                  //极速入账

    @BindView(R.id.sign_detail_ll_speed)
    public LinearLayout signDetailLlSpeed;              //极速入账布局

    /**
     * Bound as a plain View with no type check, the same as signDetailVAgreementD0.
     */
    @BindView(R.id.sign_detail_v_speed)
    public View signDetailVSpeed;

    @BindView(R.id.sign_detail_tv_agreement_d0)
    public TextView signDetailTvAgreementD0;            //协议D0

    @BindView(R.id.sign_detail_v_agreement_d0)
    public View signDetailVAgreementD0;

    @BindView(R.id.sign_detail_tv_audit_status)
    public TextView signDetailTvAuditStatus;            //资料审核

    @BindView(R.id.sign_detail_btn_create)
    public Button signDetailBtnCreate;                  //创建二维码

    /**
     * Lookups run against the activity's whole view tree, so every id above must exist in its
     * current layout; a required lookup throws on the first view it cannot find.
     */
    public SignDetailView(Activity activity) {
        ButterKnife.bind(this, activity);
    }

}
