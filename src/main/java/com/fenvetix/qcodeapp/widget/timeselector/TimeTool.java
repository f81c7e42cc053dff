/*
 * Builds a date picker bounded by a min and max date and shows it inside a CommDialog with cancel
 * and confirm buttons. Each date change is formatted as yyyy-MM-dd and passed to the
 * ResultHandler. Button clicks and the dialog's destruction are forwarded to the optional
 * DialogButtonClick. The view is built in the constructor, and showMyDlg must run before hide has
 * anything to dismiss.
 */
package com.fenvetix.qcodeapp.widget.timeselector;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹框：上方为开始/结束时间两栏，下方为日期滚轮。滚动日期时把 yyyy-MM-dd 交给
 * ResultHandler；按钮点击交给 DialogButtonClick，“取消”还会关闭弹框。
 */
public class TimeTool {

    public interface ResultHandler {
        void handle(String date);
    }

    public interface DialogButtonClick {
        void onDestroy();

        void ButtonClick(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog);
    }

    private final Context context;
    private final View view;
    private CommDialog dialog;
    private DialogButtonClick dialogButtonClick;

    /**
     * @param minDateTime 最早可选，格式 yyyy-MM-dd HH:mm
     * @param maxDateTime 最晚可选，格式同上
     */
    public TimeTool(Context context, final ResultHandler handler, String minDateTime, String maxDateTime) {
        this.context = context;
        // Inflated without a parent, because the view is later placed in the dialog as its middle
        // view.
        view = LayoutInflater.from(context).inflate(R.layout.widget_time_tool, null);
        DatePicker picker = (DatePicker) view.findViewById(R.id.time_tool_date_picker);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            // If the min date fails to parse, the exception skips both limits; if only the max
            // fails, the min limit stays set.
            picker.setMinDate(format.parse(minDateTime).getTime());
            picker.setMaxDate(format.parse(maxDateTime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar today = Calendar.getInstance();
        // The picker starts on today, and the listener fires only on later changes, so the
        // starting date is never passed to the handler.
        picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int year, int month, int day) {
                        // DatePicker months start at 0, so month index 0 is written as "01".
                        handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
                    }
                });
    }

    /** context 须为 FragmentActivity */
    public void showMyDlg() {
        // A cast failure here throws if the context is not a FragmentActivity.
        dialog = new CommDialog(((FragmentActivity) context).getSupportFragmentManager());
        // Builder is an inner class of CommDialog, so it must be created from this dialog
        // instance.
        CommDialog.Builder builder = dialog.new Builder(context.getString(R.string.time_tool_title));
        builder.setLeftButtonText(context.getString(R.string.common_cancel))
                .setRightButtonText(context.getString(R.string.common_confirm))
                .setButtonClickListener(builder.new AlertDialogClickListener() {
                    @Override
                    public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog commDialog) {
                        // The caller's listener runs before the cancel dismissal, so it sees the
                        // dialog still open.
                        if (dialogButtonClick != null) {
                            dialogButtonClick.ButtonClick(buttonType, commDialog);
                        }
                        // Only the left (cancel) button closes the dialog here; for confirm the
                        // caller has to close it, for example through hide.
                        if (buttonType == CommDialog.ButtonTypeEnum.LEFT_BUTTON) {
                            commDialog.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onDestroy() {
                        if (dialogButtonClick != null) {
                            dialogButtonClick.onDestroy();
                        }
                    }
                });
        dialog.setBuilder(builder);
        dialog.setMiddleView(view);
        dialog.show();
    }

    public View getView() {
        return view;
    }

    public void hide() {
        // Before showMyDlg there is no dialog, and the call does nothing.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick;
    }
}
