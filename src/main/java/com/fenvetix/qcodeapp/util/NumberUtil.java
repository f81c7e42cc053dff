/*
 * Does double arithmetic through BigDecimal so decimal inputs combine as written, and converts
 * amount strings by a factor of 100. Going through Double.toString means add(0.1, 0.2) returns 0.3
 * instead of 0.30000000000000004; each result is turned back into a double at the end.
 */
package com.fenvetix.qcodeapp.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字工具类
 */

public class NumberUtil {
    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal that round-trips, so the BigDecimal holds 0.1
        // rather than the binary value's long expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * consuming 减去 noConsuming 的结果
     */
    public static double subtract(double consuming, double noConsuming) {
        BigDecimal b1 = new BigDecimal(Double.toString(consuming));
        BigDecimal b2 = new BigDecimal(Double.toString(noConsuming));
        return b1.subtract(b2).doubleValue();
    }

    public static double subtract(String consuming, String noConsuming) {
        // Strings go into BigDecimal directly; a non-numeric string throws NumberFormatException
        // to the caller.
        BigDecimal b1 = new BigDecimal(consuming);
        BigDecimal b2 = new BigDecimal(noConsuming);
        return b1.subtract(b2).doubleValue();
    }
    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double multiply(String v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示精度，不能小于0
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("error");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at scale places: divide(2, 3, 2) is 0.67 and divide(1, 3, 2) is 0.33; a
        // zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将金额除以100，失败返回"-1"
     */
    public static String transl2Str2Amount(String transl) {
        String strFenRmb = "-1";
        try {
            Double dtem = Double.parseDouble(transl);
            // Rounds to two places with US symbols first, so the decimal point is '.' whatever the
            // device locale: "1234" gives "12.34", "150" gives "1.5" with no trailing zero, and
            // unparsable or null input leaves "-1".
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            dtem = Double.parseDouble(df.format(dtem));
            dtem = dtem/100.0;
            strFenRmb = "" + dtem;
        } catch (Exception e) {
        }

        return strFenRmb;
    }
    public static String translAmountStr212Str(String amou) {
        try {
            //交易金额
            Double dd = Double.parseDouble(amou);
            dd = dd*100;
            DecimalFormat df = new DecimalFormat("000000000000");
            // Scales by 100 and rounds to a long before padding to twelve digits: "12.34" becomes
            // "000000001234", and 0.29*100 = 28.999999999999996 still rounds to 29. Unparsable
            // input is returned unchanged.
            return df.format(Math.round(dd));
        } catch (Exception ex) {
            return amou;
        }
    }
}
