/*
 * Shows a centered dialog for entering a six-character login check code, with a close button, a
 * notice line and a countdown resend button. The three-argument constructor stores the
 * input-finished callback and the resend click listener, and onCreateView hands them to the code
 * field and the resend view each time the view is created. Callers then drive the open dialog
 * through clearInput, resendCode, showNotice and hideNotice, which need onCreateView to have run
 * first. onResume centers the window, and onPause shifts it up by a tenth of the screen height.
 */
package com.fenvetix.qcodeapp.module.login.wedgit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetix.koalaui.actionsheet.BaseDialogFragment;
import com.fenvetix.platform.R;

/**
 * 验证码弹框
 *
 */
@SuppressLint("ValidFragment")
public class CheckCodeDialog extends BaseDialogFragment {

    /**
     * Kept across onCreateView calls so the same inflated layout is reused when the view is
     * recreated.
     */
    private View rootView;
    private int resId;
    private LoginCheckCodeEditText checkCodeEditText;
    private LoginCheckCodeEditText.OnInputFinishListener inputFinishCallback;
    private TextView noticeView;
    private CountTextView resendView;
    private View.OnClickListener resendClickListener;

    /**
     * Sets only the layout id. Only the three-argument constructor sets the callbacks.
     */
    public CheckCodeDialog(){
        resId = com.fenvetix.cloudpos.qcodeapp.R.layout.dialog_login_checkcode;
    }

    private CheckCodeDialog(FragmentManager manager) {
        super(manager,1,R.style.dialog_normal);
    }

    public CheckCodeDialog(FragmentManager manager, LoginCheckCodeEditText.OnInputFinishListener callback, View.OnClickListener resendClickListener){
        this(manager);
        resId = com.fenvetix.cloudpos.qcodeapp.R.layout.dialog_login_checkcode;
        inputFinishCallback = callback;
        this.resendClickListener = resendClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try{
            // An exception from the base class is printed and swallowed, so the dialog lifecycle
            // carries on.
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null){
            rootView = inflater.inflate(resId, container,false);

        } else {
            ((ViewGroup)(rootView.getParent())).removeView(rootView);

        }

        ImageView vClose = (ImageView) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_login_close);
        checkCodeEditText = (LoginCheckCodeEditText) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_login_et_check_code);

        vClose.setOnClickListener(dialogDismiss);

        // The listeners are applied again on each call because the view references are looked up
        // again; a null callback leaves the finished input unreported.
        checkCodeEditText.setOnInputFinishListener(inputFinishCallback);

        noticeView = (TextView) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_login_notice);
        resendView = (CountTextView) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_login_resend_check_code);
        resendView.setOnClickListener(resendClickListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getDialog() != null) {

            Window dialogWindow = getDialog().getWindow();

            if(dialogWindow != null) {

                dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();

                attributes.gravity = Gravity.CENTER;

                // Resets the offset that onPause subtracts, so each resume starts from the exact
                // center.
                attributes.y = 0;
                getDialog().getWindow().setAttributes(attributes);
            }
        }



    }

    @Override
    public void onPause() {
        Window dialogWindow;
        int screenHeight;
        WindowManager.LayoutParams attributes;
        if(getDialog() != null) {
            dialogWindow = getDialog().getWindow();
            if(dialogWindow != null) {
                attributes = dialogWindow.getAttributes();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
                // On a screen 1920 pixels tall this subtracts 192, moving the window up while
                // paused; onResume sets y back to 0.
                attributes.y -= screenHeight / 10;
                getDialog().getWindow().setAttributes(attributes);
            }
        }
        super.onPause();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 关闭弹框
     */
    private final View.OnClickListener dialogDismiss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Allows dismissal even after the activity has saved its state, where a plain dismiss
            // would throw.
            dismissAllowingStateLoss();
        }
    };

    /**
     * 清除输入
     */
    public void clearInput() {
        // Works only after onCreateView has set checkCodeEditText; emptying the text also resets
        // the drawn character count to zero.
        checkCodeEditText.setText("");
    }

    /**
     * 切换重发按钮的倒计时
     */
    public void resendCode() {
        resendView.toggleCount();
    }

    /**
     * 显示提示信息
     */
    public void showNotice(String notice) {
        noticeView.setText(notice);
        noticeView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏提示信息
     */
    public void hideNotice() {
        // Hides the notice only when it is visible, so calling it while the notice is already gone
        // does nothing.
        if(noticeView.getVisibility() == View.VISIBLE) {
            noticeView.setVisibility(View.GONE);
        }
    }

}
