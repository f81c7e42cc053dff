package com.fenvetix.qcodeapp.module.login.filter;

import android.text.LoginFilter;
import android.text.Spanned;

public class AllowedCharsFilter extends LoginFilter.UsernameFilterGeneric {

    private final String allowedChars;

    public AllowedCharsFilter(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    @Override
    public boolean isAllowed(char c) {
        return allowedChars.indexOf(c) != -1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //最大长度为20
        int myLength = 20;
        // This is the room left under the 20-character cap once dest[dstart, dend) is replaced.
        // For example, 18 characters with 2 selected gives 20 - 16 = 4.
        int i = myLength - (dest.length() - (dend - dstart));
        if (i <= 0) {
            return "";
        } else if (i >= end - start) {
            // Input that fits entirely is kept unchanged, without the isAllowed check.
            return null; // keep original
        } else {
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }


}
