/*
 * Restricts keystrokes in an amount field to digits and points, limits what may follow a leading
 * zero or the decimal point, and refuses edits that would push the value past 999999. Each edit
 * passes through filter, which drops the typed text by returning "", keeps the field unchanged by
 * returning the replaced span of dest, or accepts the edit by returning the typed text. The checks
 * run in this order: character class, point rules, leading-zero rules, then the numeric ceiling.
 */
package com.fenvetix.qcodeapp.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    /**
     * Matches any run of digits and points, including an empty one, so how many points there are
     * is checked separately.
     */
    private final Pattern mPattern;// 正则表达式
    private static final String POINTER = ".";//点"."
    private static final String ZERO = "0";//金额值0
    private static final int POINTER_LENGTH = 2;//小数点后2位
    private static final int MAX_VALUE = 999999;//金额最多6位

    public CashierInputFilter() {
        //初始化正则表达式
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();//即将输入的字符 (source不为空属于输入字符，为空属于删除字符)
        String destText = dest.toString();//原内容

        if (TextUtils.isEmpty(sourceText)) {
            return "";//如果用户是删除操作，则不拦截
        }
        Matcher matcher = mPattern.matcher(source);//正则表达式判断是否是  任意位数数字或者"."
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {//匹配输入字符
                return "";
            } else {
                if (POINTER.equals(source)) { //只能输入一个小数点.

                    return "";
                }
                //验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // Refuses typing once the cursor is more than two places after the point: with
                // dest "12.34", the point at index 2 and the cursor at the end (dend 5), 5 - 2 = 3
                // > 2, so the edit is refused.
                if (dend - index > POINTER_LENGTH) {//限制后2位才能输入
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {//匹配输入字符
                return "";
            } else {
                //没有输入.的情况下，
                if (POINTER.equals(source) && TextUtils.isEmpty(destText)) {//直接输入点，则拦截
                    return "";
                }
                //第一个输入为0的情况下
                //这里排除输入0变成00的情况，但是没有排除输入..的情况
                if (destText.startsWith(ZERO)) {// 第一个输入为0
                    if (ZERO.equals(source)) {// 如果第二个输入0,
                        return "";
                    }
                    // After a leading 0, only input equal to "." survives, which keeps out forms
                    // such as "05" and "00".
                    if (!ZERO.equals(source) && !POINTER.equals(source)) {// 如果不是输入点，则非法
                        return "";
                    }
                }
            }
        }
        //验证输入金额大小，如果验证大小通过，则允许输入
        double sumText;
        try {
            // The ceiling test appends the typed text to the end of dest, whatever the cursor
            // position. For example, dest "999999" plus "9" gives 9999999 > 999999, so the edit is
            // refused below. Text that does not parse, such as "12" plus "..", is dropped.
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return "";
        }
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // The typed text replaces the selected part of dest, if any.
        return sourceText;
    }
}
