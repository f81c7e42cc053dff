/*
 * Lets the user pick a start day and an end day for filtering trades. onTopRightClick opens a
 * TimeTool dialog with two text fields that never bring up the soft keyboard. Whichever field has
 * focus receives the date the picker returns, and onFocusChange highlights that field. On the
 * right dialog button, the range is checked for order and for a 31-day limit, then handed to the
 * RangeListener as full-day bounds. setRangeListener must be called before a range is confirmed.
 */
package com.fenvetix.qcodeapp.module.accoutbook.filter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.module.home.TradeListAdapter;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.timeselector.TimeTool;

import java.lang.reflect.Method;

public class TimeRangeView implements View.OnFocusChangeListener, TradeListAdapter.TopRightClickListener {
    private final Activity activity;
    /**
     * A new picker is created on each top-right click, and the text fields and lines below belong
     * to its current view.
     */
    private TimeTool timePicker;
    private EditText endTimeText;
    private EditText startTimeText;
    private RangeListener rangeListener;
    private View startLine, endLine;

    /**
     * 刷新选择的时间
     */
    private final TimeTool.ResultHandler handler = new TimeTool.ResultHandler() {
        @Override
        public void handle(String day) {
            // "00:00" is removed from the picked value so that the field shows only the day.
            day = day.replace("00:00", "");
            String maxStartTime = DateUtil.getMaxStartTime();
            // The values are compared as strings, which follows date order when both use the same
            // zero-padded format. A start earlier than getMaxStartTime or an end later than
            // getMaxEndTime is dropped without notice, and nothing is written when neither field
            // has focus.
            if (startTimeText.hasFocus()
                    && day.compareTo(maxStartTime) >= 0) {
                startTimeText.setText(day);
            }
            String maxEndTime = DateUtil.getMaxEndTime();
            if (endTimeText.hasFocus()
                    && day.compareTo(maxEndTime) <= 0) {
                endTimeText.setText(day);
            }
        }
    };

    /**
     * 时间选择控件的监听
     */
    private final TimeTool.DialogButtonClick dialogListener = new TimeTool.DialogButtonClick() {
        @Override
        public void onDestroy() {
            timePicker.hide();
        }

        @Override
        public void ButtonClick(CommDialog.ButtonTypeEnum btn, CommDialog commDlg) {
            // Nothing happens while either field still contains the code_title_time text, and the
            // left button is ignored.
            if (!startTimeText.getText().toString().contains(activity.getResources().getString(R.string.code_title_time)) &&
                    !endTimeText.getText().toString().contains(activity.getResources().getString(R.string.code_title_time))) {
                if (btn == CommDialog.ButtonTypeEnum.RIGHT_BUTTON) {
                    // Removing the dashes turns a yyyy-MM-dd day into an eight-digit number, so
                    // numeric order matches day order. A start later than the end gives a toast
                    // and keeps the dialog open.
                    if (Double.parseDouble(startTimeText.getText().toString().replace("-", "")) > Double.parseDouble(endTimeText.getText().toString().replace("-", ""))) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.code_tip_start_time_limit));
                    } else {
                        try {
                            long days = DateUtil.getDistanceDays(startTimeText.getText().toString(), endTimeText.getText().toString());
                            // Days more than 31 apart give a toast and keep the picker open. If
                            // the distance cannot be computed, the exception is printed and the
                            // range is still accepted.
                            if (days > 31) {
                                ToastUtil.showToast(activity, activity.getResources().getString(R.string.trade_time_tip));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The days are widened to whole-day bounds in compact form: "yyyy-MM-dd"
                        // becomes "yyyyMMdd000000" for the start and "yyyyMMdd235959" for the end.
                        rangeListener.onRangeSelected(startTimeText.getText().toString().replace("-", "") + "000000",
                                endTimeText.getText().toString().replace("-", "") + "235959");
                        timePicker.hide();
                    }
                }
            }
        }
    };

    public TimeRangeView(Context context) {
        activity = (Activity) context;
    }

    @Override
    public void onTopRightClick() {
        // These wide fixed bounds hardly limit the choice; handler applies the DateUtil limits
        // instead.
        timePicker = new TimeTool(activity, handler, "1900-01-01 00:01", "2100-12-31 23:59");
        timePicker.showMyDlg();
        View root = timePicker.getView();
        endTimeText = (EditText) root.findViewById(R.id.tvToolEndTime);
        startTimeText = (EditText) root.findViewById(R.id.tvToolStartTime);
        startLine = root.findViewById(R.id.vwLeftLine);
        endLine = root.findViewById(R.id.vwRightLine);
        startTimeText.setText(activity.getResources().getString(R.string.code_tip_start_time_today));
        startTimeText.setOnFocusChangeListener(this);
        endTimeText.setOnFocusChangeListener(this);
        disableSoftInput(endTimeText);
        disableSoftInput(startTimeText);
        timePicker.setDialogButtonClick(dialogListener);
    }

    /**
     * Keeps the keyboard away so the fields only take values from the picker. The cursor is
     * hidden, the window's soft input stays hidden, and setShowSoftInputOnFocus(false) is invoked
     * by reflection. If that call fails, the exception is printed and the other two steps still
     * apply.
     */
    private void disableSoftInput(EditText editText) {
        editText.setCursorVisible(false);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused field gets the main color on its text and underline, and losing focus returns
        // both to gray. This marks which field the picker's next value goes to.
        if (v.getId() == R.id.tvToolStartTime) {
            if (hasFocus) {
                startTimeText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                startLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_color));
            } else {
                startTimeText.setTextColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.gray));
                startLine.setBackgroundColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.gray));
            }
        }
        if (v.getId() == R.id.tvToolEndTime) {
            if (hasFocus) {
                endTimeText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                endLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_color));
            } else {
                endTimeText.setTextColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.gray));
                endLine.setBackgroundColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.gray));
            }
        }
    }

    public interface RangeListener {
        void onRangeSelected(String start, String end);
    }

    public void setRangeListener(RangeListener listener) {
        this.rangeListener = listener;
    }
}
