/*
 * Base for dialog fragments that keep the FragmentManager and style they were built with. show()
 * therefore needs no arguments and tags each dialog with its class's simple name.
 */
package com.fenvetix.koalaui.actionsheet;

import android.annotation.SuppressLint;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

/**
 * 弹框基类：构造时记下 FragmentManager 与样式，show() 无需再传
 */
@SuppressLint("ValidFragment")
public class BaseDialogFragment extends DialogFragment {

    /**
     * Set only by the three-argument constructor; after the no-argument constructor it stays null,
     * so show() has no manager to use.
     */
    private FragmentManager fragmentManager;

    public BaseDialogFragment() {
    }

    public BaseDialogFragment(FragmentManager fragmentManager, int style, int theme) {
        this.fragmentManager = fragmentManager;
        setStyle(style, theme);
    }

    public void show() {
        show(fragmentManager, getClass().getSimpleName());
    }

    /** 标题为空或为文字 "null" */
    public boolean isTitleNull(String title) {
        return TextUtils.isEmpty(title) || "null".equals(title);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (getDialog() != null) {
            // getDialog is null before the dialog is created or after it is gone, and the call
            // then does nothing.
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }
}
