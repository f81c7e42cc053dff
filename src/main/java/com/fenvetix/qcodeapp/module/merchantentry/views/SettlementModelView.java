/*
 * Drives the settlement-model screen of a BaseActivity. It binds the activity's two radio buttons,
 * commit button, protocol link and protocol checkbox, sets the screen title, and keeps the two
 * radio buttons from both being checked. Taps on commit and on the protocol link go to the
 * supplied OnViewClickListener. getSettlementModel and isProtocolChecked let that caller read the
 * current choices.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;

/**
 * 结算模式
 */

public class SettlementModelView {
    private final OnViewClickListener clickListener;

    @BindView(R.id.activity_settlement_model_fast)
    RadioButton rbFast;      //秒到模式
    @BindView(R.id.activity_settlement_model_second)
    RadioButton rbSecond;    //随机模式
    @BindView(R.id.activity_settlement_model_commit)
    Button btnCommit;
    @BindView(R.id.activity_settlement_model_protocol_btn)
    TextView tvSettlementModelProtocol;
    @BindView(R.id.activity_settlement_model_protocol_cb)
    CheckBox cbCheckProtocol;
    public SettlementModelView(BaseActivity activy, OnViewClickListener clickListener) {
        // Must come before the listener setup below, since rbFast and rbSecond are null until
        // bound.
        ButterKnife.bind(this,activy);
        this.clickListener = clickListener;
        activy.setTitle(activy.getString(R.string.title_settlement_model));
        // keeps the two radio buttons mutually exclusive
        CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new
                CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Unchecking the other button fires this listener again with isChecked
                        // false, which does nothing, so the two calls do not loop.
                        switch (buttonView.getId()) {
                            case R.id.activity_settlement_model_fast:
                                if (isChecked) {
                                    rbSecond.setChecked(false);
                                }
                                break;
                            case R.id.activity_settlement_model_second:
                                if (isChecked) {
                                    rbFast.setChecked(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
        rbFast.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rbSecond.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
    @OnClick({R.id.activity_settlement_model_commit,R.id.activity_settlement_model_protocol_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.activity_settlement_model_protocol_btn:
                // The listener receives the bound field rather than v, so it can compare what it
                // gets against that field.
                clickListener.onClick(tvSettlementModelProtocol);
                break;
            case R.id.activity_settlement_model_commit:
                clickListener.onClick(btnCommit);
                break;
        }
    }
    public String getSettlementModel(){
        // rbSecond is tested first: checking it gives "AMOUNT", checking rbFast gives "SECOND",
        // and with neither checked the result is an empty string.
        if(rbSecond.isChecked()){
            return "AMOUNT";//随机结算
        }else if(rbFast.isChecked()){
            return "SECOND";//秒到结算
        }
        return "";
    }
    public boolean isProtocolChecked(){
        // Reads the checkbox state at call time; nothing is cached.
        return  cbCheckProtocol.isChecked() ? true: false;
    }

    /**
     * Receives either tvSettlementModelProtocol or btnCommit from onClick.
     */
    public interface OnViewClickListener {
        void onClick(View view);
    }
}
