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
        }
        // Characters that isAllowed rejects are dropped first, then what is left is cut to the
        // room under the cap.
        CharSequence allowed = super.filter(source, start, end, dest, dstart, dend);
        CharSequence kept = allowed == null ? source.subSequence(start, end) : allowed;
        if (kept.length() > i) {
            return kept.subSequence(0, i);
        }
        return allowed; // null keeps the original
    }


}
