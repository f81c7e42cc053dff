/*
 * Shows the details of a finished payment, taken from a SuccessBean in the "successResult" extra,
 * both on creation and when a new intent reaches an existing instance. showResult picks a heading
 * from the channel, then fills in the amount, time, order number and remark, skipping any value
 * that is empty. formatDateTime turns a compact timestamp into a separated one and falls back to
 * its input when parsing fails.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.trade.bean.SuccessBean;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description ：收款成功或者调用扫码收款时返回成功通知信息后的界面
 */
public class GatherSuccessActivity extends BaseActivity {

    @BindView(R.id.iv_gather_code)
    ImageView ivGatherCode;
    @BindView(R.id.tv_gather_sum)
    TextView tvGatherSum;
    @BindView(R.id.tvSuccessSum)
    TextView tvSuccessSum;
    @BindView(R.id.relLay_gather_order_sum)
    LinearLayout relLayGatherOrderSum;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.relLay_gather_order_no)
    RelativeLayout relLayGatherOrderNo;
    @BindView(R.id.tvSuccessTime)
    TextView tvSuccessTime;
    @BindView(R.id.relLay_gather_order_time)
    RelativeLayout relLayGatherOrderTime;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.relLay_gather_order_remark)
    RelativeLayout relLayGatherOrderRemark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pay_success);
        LogUtils.d("交易成功,跳转...");
        ButterKnife.bind(this);
        setTitle(R.string.trade_enter_trade_detail);

        // A missing extra yields null, which showResult ignores, leaving the layout's default
        // texts.
        SuccessBean successBean = getIntent().getParcelableExtra("successResult");
        showResult(successBean);
    }

    private void showResult(SuccessBean successBean) {
        if (successBean != null) {
            String successType = successBean.getChannel();
            if (!StringUtils.isEmpty(successType)) {
                // The three channel checks are independent: ALIPAY and WECHAT need an exact match,
                // while any channel containing BANK gets the bank text. A channel matching none of
                // them keeps the heading from the layout.
                if (successType.equals("ALIPAY")) {
                    tvGatherSum.setText(getResources().getString(R.string.bind_code_scan_gather_suc));
                }
            }
            if (!StringUtils.isEmpty(successType)) {
                if (successType.equals("WECHAT")) {
                    tvGatherSum.setText(getResources().getString(R.string.bind_code_scan_gather_suc_wx));
                }
            }
            if (!StringUtils.isEmpty(successType)) {
                if (successType.contains("BANK")) {
                    tvGatherSum.setText(getResources().getString(R.string.bind_code_scan_gather_suc_bank));
                }
            }

            String sum = successBean.getAmount();
            if (!StringUtils.isEmpty(sum)) {
                // Only amounts longer than ten characters go through NumberUtil.transl2Str2Amount;
                // shorter ones are shown as given. In both cases a fixed suffix character is
                // appended.
                if (sum.length() > 10) {
                    sum = NumberUtil.transl2Str2Amount(sum);
                }
                tvSuccessSum.setText(sum.concat("\u5143"));
            }

            String time = successBean.getDate();
            String time2 = successBean.getTime(); //分为两个字段: 日期和时间
            // Both the date and time fields must be non-empty, but only the date value is
            // formatted and shown.
            if (!StringUtils.isEmpty(time) && !StringUtils.isEmpty(time2)) {
                tvSuccessTime.setText(formatDateTime(time));
            }
            String orderNo = successBean.getOrderNo();
            if (!StringUtils.isEmpty(orderNo)) {
                tvOrderNo.setText(orderNo);
            }
            String remark = successBean.getRemark();
            if (!StringUtils.isEmpty(remark)) {
                tvRemark.setText(remark);
            }
        }
    }

    /**
     * Parses with the pattern yyyyMMddHHmmss and reformats as yyyy-MM-dd HH:mm:ss, so a 14-digit
     * value gains separators. On any parse failure the stack trace is printed and the input comes
     * back unchanged.
     */
    private static String formatDateTime(String sInput) {
        String sOutPut = sInput;
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(sInput);
            sOutPut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sOutPut;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // showResult only sets views whose new values are non-empty, so views it skips keep the
        // text of the earlier result. Any exception is logged and the screen stays open.
        try {
            SuccessBean successBean = intent.getParcelableExtra("successResult");
            showResult(successBean);
        } catch (Exception e) {
            LogUtils.i("Activity initialize exception!");
        }
    }
}
