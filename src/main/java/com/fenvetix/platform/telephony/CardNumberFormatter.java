/*
 * Formats digit input by inserting a separator at fixed positions, and checks 18-digit ID numbers.
 * format and formatDate attach a TextWatcher through watch, which strips the separator and
 * rebuilds the text with group on every edit; formatCardNo applies the same grouping to a plain
 * string. isValidIdCard checks the pattern, then the birth date, then the weighted check
 * character.
 */
package com.fenvetix.platform.telephony;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 卡号、日期输入格式化与身份证号校验
 */
public class CardNumberFormatter {

    /**
     * One weight for each of the first 17 digits, in order.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to get the expected 18th character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /** 输入卡号时每 4 位加一个空格（取值时由调用方去掉空格） */
    public static void format(EditText editText) {
        watch(editText, ' ', 4, 8, 12, 16, 20, 24);
    }

    /** 输入日期时按 yyyy-MM-dd 加 "-"（只处理纯数字输入） */
    public static void formatDate(EditText editText) {
        watch(editText, '-', 4, 6);
    }

    /** 卡号每 4 位一组，以空格分隔 */
    public static String formatCardNo(String cardNo) {
        return cardNo == null ? null : group(cardNo.replace(" ", ""), ' ', 4, 8, 12, 16, 20, 24);
    }

    /** 18 位身份证号：出生日期有效且校验位正确；日期无法解析时抛出 ParseException */
    public static boolean isValidIdCard(String idCard) throws ParseException {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        // Characters 7 to 14 are read as yyyyMMdd; non-lenient parsing rejects impossible dates
        // such as month 13 by throwing instead of rolling over.
        Date birthday = format.parse(idCard.substring(6, 14));
        if (birthday.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // For example, a weighted sum of 200 gives 200 % 11 = 2, so the last character must be
            // 'X'.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Upper-casing lets a lowercase x pass the check.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    private static void watch(final EditText editText, final char separator, final int... breaks) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Starting again from bare digits regroups the text correctly after both typing
                // and deleting.
                String digits = s.toString().replace(String.valueOf(separator), "");
                // Text with any other character is left exactly as typed.
                if (!digits.matches("\\d*")) {
                    return;
                }
                String formatted = group(digits, separator, breaks);
                // The replace fires afterTextChanged again; on that pass the text already equals
                // formatted, so this check ends the recursion.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        });
    }

    private static String group(String digits, char separator, int... breaks) {
        StringBuilder sb = new StringBuilder(digits);
        // Inserting from the last break backwards keeps earlier positions valid: "123456789" with
        // breaks 4, 8 becomes "12345678 9", then "1234 5678 9". A break equal to the length is
        // skipped, so "12345678" gets no trailing separator.
        for (int i = breaks.length - 1; i >= 0; i--) {
            if (digits.length() > breaks[i]) {
                sb.insert(breaks[i], separator);
            }
        }
        return sb.toString();
    }
}
