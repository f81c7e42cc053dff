/*
 * Normalises amount strings for display: the input is stripped of spaces, hyphens and commas,
 * parsed as a double, and rendered with two decimals, either with thousands grouping or plain. The
 * two formatting paths share the same empty, zero and below-one rules and differ only in the
 * DecimalFormat pattern. The one-argument overloads pass false, so zero shows as 0.00. The class
 * is a static holder and cannot be instantiated.
 */
package com.fenvetix.platform.telephony;

import com.fenvetix.foundation.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 金额相关辅助类
 * 
 */
public class AmountUtils {

    private AmountUtils() {
        // Thrown so that even reflective construction fails.
        throw new AssertionError();
    }

    /**
     * 分组显示格式化金额<br>
     * 如果金额字符串为空返回""<br>
     * 如果金额字符串为金额为0返回0.00<br>
     * 如果金额小于1且剔除分隔符后长度为4，原样返回；长度为3，末尾补0<br>
     * 千分位以,分割<br>
     * 
     * @param amount 金额字符串
     * @return 格式化后字符串
     */
    public static String formatGrouped(String amount) {

        return formatGrouped(amount, false);
    }

    /**
     * 分组显示格式化金额<br>
     * 如果金额字符串为空返回""<br>
     * 如果金额字符串为金额为0返回0.00<br>
     * 如果金额小于1且剔除分隔符后长度为4，原样返回；长度为3，末尾补0<br>
     * 千分位以,分割<br>
     * 
     * @param amount 金额字符串
     * @param isBlankWhenZero 如果金额为0时是否显示空字串
     * @return 格式化后字符串
     */
    public static String formatGrouped(String amount, boolean isBlankWhenZero) {

        String targetAmount = "";
        if (StringUtils.isEmpty(amount)) {
            targetAmount = "";
            return targetAmount;
        }
        // Parsing uses the stripped copy, so "-12.5" is read as 12.5 and "1,234" as 1234; a string
        // that still fails to parse leaves the value at 0 and is treated as zero below.
        String amountValue = stripSeparators(amount);
        double amountDouble = 0;
        try {
            amountDouble = Double.parseDouble(amountValue);
        } catch (NumberFormatException e) {
        }

        if (amountDouble == 0) {
            if (isBlankWhenZero) {
                targetAmount = "";
            } else {
                targetAmount = "0.00";
            }
        } else {
            if (amountDouble < 1) {

                // The below-one shortcuts test the stripped length but return the caller's
                // original string: "0.55" (length 4) comes back unchanged and "0.5" (length 3)
                // becomes "0.50".
                if (amountValue.length() == 4) {
                    return amount;
                }

                if (amountValue.length() == 3) {
                    targetAmount = amount + "0";
                    return targetAmount;
                }
            }

            // Other values are rounded by DecimalFormat's default half-even mode, so 1234567.891
            // gives "1,234,567.89".
            targetAmount = new DecimalFormat("#,###.00").format(amountDouble);
            // The pattern prints no integer digit for values below one, so "0.5000" (length 6,
            // past the shortcuts) formats as ".50" and gets its leading zero here to read "0.50".
            if (targetAmount.startsWith(".")) {
                targetAmount = "0" + targetAmount;
            }
        }

        return targetAmount;
    }

    /**
     * 格式化金额<br>
     * 如果金额字符串为空返回""<br>
     * 如果金额字符串为金额为0返回0.00<br>
     * 如果金额小于1且剔除分隔符后长度为4，原样返回；长度为3，末尾补0<br>
     * 千分位无分割<br>
     * 
     * @param amount 金额字符串
     * @return 格式化后字符串
     */
    public static String formatAmount(String amount) {

        return formatAmount(amount, false);
    }

    /**
     * 格式化金额<br>
     * 如果金额字符串为空返回""<br>
     * 如果金额字符串为金额为0返回0.00<br>
     * 如果金额小于1且剔除分隔符后长度为4，原样返回；长度为3，末尾补0<br>
     * 千分位无分割<br>
     * 
     * @param amount 金额字符串
     * @param isBlankWhenZero 如果金额为0时是否显示空字串
     * @return 格式化后字符串
     */
    public static String formatAmount(String amount, boolean isBlankWhenZero) {

        String targetAmount = "";
        if (StringUtils.isEmpty(amount)) {
            targetAmount = "";
            return targetAmount;
        }
        String amountValue = stripSeparators(amount);
        double amountDouble = 0;
        try {
            amountDouble = Double.parseDouble(amountValue);
        } catch (NumberFormatException e) {
        }

        if (amountDouble == 0) {
            if (isBlankWhenZero) {
                targetAmount = "";
            } else {
                targetAmount = "0.00";
            }
        } else {
            if (amountDouble < 1) {

                if (amountValue.length() == 4) {
                    return amount;
                }

                if (amountValue.length() == 3) {
                    targetAmount = amount + "0";
                    return targetAmount;
                }
            }

            // Same rules as the grouped variant but without separators, so 1234.5 becomes
            // "1234.50".
            targetAmount = new DecimalFormat("###.00").format(amountDouble);
            if (targetAmount.startsWith(".")) {
                targetAmount = "0" + targetAmount;
            }
        }

        return targetAmount;
    }

    /**
     * 剔除参数中的字符，例如中划线等<br>
     * 参数可以为正则表达式，例如 - * \. 等
     * 
     * @param source 原字符串
     * @param targetArray 要剔除的字符
     * @return 剔除后的字符串
     */
    public static String removeChars(String source, String targetArray) {

        if (source == null) {
            return "";
        }

        // targetArray is used as a regular expression, so a dot must be passed escaped or every
        // character is removed.
        return source.replaceAll(targetArray, "");
    }

    /**
     * 格式化金额，剔除字符串中的空格，中划线等符号
     * 
     * @param amount 带格式化的金额字串
     * @return 格式化后的字串
     */
    public static String stripSeparators(String amount) {

        if (amount == null) {
            return "";
        }

        // Each replacement matches one literal character, so "1,234 - 5" becomes "12345".
        String target = amount.replaceAll(" ", "");
        target = target.replaceAll("-", "");
        target = target.replaceAll(",", "");

        return target;
    }
}
