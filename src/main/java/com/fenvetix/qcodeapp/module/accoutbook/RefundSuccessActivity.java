/*
 * Shows a fixed refund-success screen. onCreate only installs the layout and sets the refund
 * title, and reads no data from the Intent.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;

/**
 * 退款成功
 */

public class RefundSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_refund_success);
        setTitle(R.string.account_book_title_refund);
    }
}
