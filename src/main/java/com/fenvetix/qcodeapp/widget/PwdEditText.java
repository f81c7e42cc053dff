/*
 * Adds a getter that returns the six-cell input's text as a String.
 */
package com.fenvetix.qcodeapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetix.qcodeapp.module.login.wedgit.LoginCheckCodeEditText;

/**
 * 六位密码输入框：即登录验证码的六格输入框，另可取出输入的文字
 */
public class PwdEditText extends LoginCheckCodeEditText {

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextStr() {
        return getText().toString();
    }
}
