/*
 * Drives the amount-entry screen. It wires the confirm button and the amount field found in the
 * activity, and it keeps the button enabled only while the text parses to a number above zero. On
 * confirm it packs the amount and remark into an Intent for the scan screen or the gather-code
 * screen. For the scan type the camera permission is checked first. When the permission has to be
 * requested, the prepared Intent stays in a field so that the public goToNextPage() can be called
 * later to continue.
 */
package com.fenvetix.qcodeapp.module.trade.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.qcodeapp.module.trade.activity.GatherCodeActivity;
import com.fenvetix.qcodeapp.module.trade.activity.ScanActivity;
import com.fenvetix.qcodeapp.util.CashierInputFilter;

public class AmountInputController implements TextWatcher, View.OnClickListener {

    private final Button confirmButton;
    private final EditText sumEdit;
    private final EditText remarkEdit;
    /**
     * beforeTextChanged stores the old text here, but afterTextChanged overwrites it with the
     * edited text before isAmountPositive reads it, so the check always sees the new value.
     */
    private CharSequence previousText;
    private final Activity activity;
    private Intent intent = null;
    private final String tradeType;

    public AmountInputController(Activity activity, String tradeType) {
        this.activity = activity;
        this.tradeType = tradeType;

        confirmButton = (Button) activity.findViewById(R.id.btnSurePay);
        sumEdit = (EditText) activity.findViewById(R.id.etInputSum);
        remarkEdit = (EditText) activity.findViewById(R.id.etTradeRemark);

        sumEdit.requestFocus();
        confirmButton.setOnClickListener(this);
        sumEdit.addTextChangedListener(this);
        // Numeric keyboard with a decimal point. setFilters replaces the whole filter list, so
        // CashierInputFilter becomes the only filter, dropping any set in the layout.
        sumEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] filters = {new CashierInputFilter()};
        sumEdit.setFilters(filters);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        previousText = s;
        // Empty text disables the button without parsing. Otherwise "0.00" parses to 0 and
        // disables it, while "12.5" enables it.
        if (previousText.length() > 0) {
            confirmButton.setEnabled(isAmountPositive());
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 是否金额为正数
     *
     * @return 是 boolean
     */
    private boolean isAmountPositive() {
        boolean amount = false;
        String aStr = previousText.toString();
        try {
            // Text that Double.parseDouble rejects, such as ".", lands in the catch and counts as
            // not positive.
            double a = Double.parseDouble(aStr);
            amount = a > 0;
        } catch (Exception e) {
            amount = false;
        }
        return amount;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSurePay) {
            // A new Intent is created on each click and kept in the field so that the permission
            // path can still use it later.
            intent = new Intent();
            intent.putExtra("sum", sumEdit.getText().toString());
            intent.putExtra("remark", remarkEdit.getText().toString());
            // Any tradeType other than exactly "scan" goes to the gather-code screen; a null
            // tradeType throws here.
            if (tradeType.equals("scan")) {
                intent.setClass(activity, ScanActivity.class);
                requestCameraPermission(1);
            } else {
                intent.setClass(activity, GatherCodeActivity.class);
                goToNextPage();
            }
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission(int requestCode) {
        if (PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            //拥有权限，执行操作
            goToNextPage();
        } else {
            //没有权限，申请权限。
            PermissionUtil.requestPermissions(activity, activity.getResources().getString(R.string.permission_notice_camera),
                    requestCode, new String[]{Manifest.permission.CAMERA});
        }
    }

    /*
     * 跳转到对应页面
     */
    public void goToNextPage() {
        // Parses the field again at navigation time: a zero or negative amount returns without
        // leaving the screen, and non-numeric text throws NumberFormatException here.
        double sure = Double.parseDouble(sumEdit.getText().toString());
        if (sure <= 0) {
            return;
        }
        if (activity != null) {
            // The next screen is started and this one is finished, so back navigation from it
            // skips amount entry.
            activity.startActivity(intent);
            activity.finish();
        }
    }


}
