/*
 * String helpers for masking, null-tolerant formatting and comparison, mapping status codes to
 * string and color resource ids, checking for Chinese characters, reformatting an ID card expiry,
 * and replacing a bullet with a middle dot. The masking and formatting helpers catch their own
 * exceptions, log the message through LogUtils.d and return the input.
 */
package com.fenvetix.qcodeapp.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;

import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Replaces each character whose index is in [start, end) with '*'; indices past the end are
     * ignored, so hiddenPartial("12345", 3, 7) gives "123**". A null string fails in toCharArray
     * and comes back as null.
     */
    private static String hiddenPartial(String string, int start, int end) {
        String hidden = string;
        try {
            char[] ca = hidden.toCharArray();
            for (int i = 0; i < ca.length; i++) {
                if (i >= start && i < end) {
                    ca[i] = '*';
                }
            }
            hidden = String.valueOf(ca);
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
        return hidden;
    }

    /**
     * 隐藏手机号
     */
    public static String hiddenMobileNum(String userNum) {
        String userPhone = userNum;
        try {
            // Masks indices 3 to 6: "12345678901" becomes "123****8901".
            userPhone = hiddenPartial(userPhone, 3, 7);

        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
        return userPhone;
    }


    /**
     * 格式化字符串
     */
    public static String formatString(String pattern, Object... args) {
        String realStr = pattern;
        try {
            // A null or empty pattern, or one that makes String.format throw, is returned
            // unchanged.
            if (StringUtils.isNotEmpty(pattern)) {
                realStr = String.format(pattern, args);
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
        return realStr;
    }

    /**
     * 格式化浮点数
     */
    public static String formatString(String pattern, double args) {
        String realStr = pattern;
        try {
            if (StringUtils.isNotEmpty(pattern)) {
                // The double is passed as a String, so the pattern needs %s: formatString("%s元",
                // 1.5) gives "1.5元", while a %.2f pattern throws and the pattern comes back. A
                // plain double argument picks this overload over the varargs one.
                realStr = String.format(pattern, String.valueOf(args));
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
        return realStr;
    }


    /**
     * 比较两个字符串是否相同
     */
    public static boolean isSame(String str1, String str2) {
        // null and "" count as equal, so isSame(null, "") is true and isSame("a", null) is false.
        if (StringUtils.isEmpty(str1)) {
            return StringUtils.isEmpty(str2);
        } else {
            if (StringUtils.isEmpty(str2)) {
                // Here str1 is non-empty, so this always yields false.
                return StringUtils.isEmpty(str1);
            } else {
                return str1.equals(str2);
            }
        }
    }


    /**
     * 判断两个字符串是否不同
     */
    public static boolean isNotSame(String str1, String str2) {
        return !isSame(str1, str2);
    }

    /**
     * str长度不是length
     */
    public static boolean isNotLength(String str, int length) {
        // An empty or null string counts as not matching, even for length 0.
        return StringUtils.isEmpty(str) || str.length() != length;
    }


    /**
     * 收银台审核状态
     * {"ENTER":"商户录入","AUDITING":"审核中","REBUT":"审核失败", "AUDIT":"待审核","STORAGED":"入库"};
     */
    public static int getAuditStatus(String status) {
        int auStr = 0;
        // Unknown codes leave 0; a null status throws NullPointerException from the string switch.
        switch (status) {
            case "ENTER":
                auStr = R.string.sign_info_merchant_audit_input;
                break;
            case "AUDITING":
                auStr = R.string.sign_info_merchant_audit;
                break;
            case "REBUT":
                auStr = R.string.sign_info_merchant_audit_fail;
                break;
            case "AUDIT":
                auStr = R.string.sign_info_merchant_audit_pending;
                break;
            case "STORAGED":
                auStr = R.string.sign_info_merchant_audit_success;
                break;
        }
        return auStr;
    }

    /**
     * 审核状态
     */

    public static int getStrColor(String status, Context context) {
        int strColor = 0;
        // ENTER, AUDITING and AUDIT share main_color, REBUT is red, and STORAGED and any other
        // code get black; a null status throws NullPointerException.
        switch (status) {
            case "ENTER":
                strColor = ContextCompat.getColor(context, R.color.main_color);
                break;
            case "AUDITING":
                strColor = ContextCompat.getColor(context, R.color.main_color);
                break;
            case "AUDIT":
                strColor = ContextCompat.getColor(context, R.color.main_color);
                break;
            case "REBUT":
                strColor = ContextCompat.getColor(context, R.color.red);
                break;
            case "STORAGED":
                strColor = ContextCompat.getColor(context, com.fenvetix.koalaui.R.color.black);
                break;
            default:
                strColor = ContextCompat.getColor(context, com.fenvetix.koalaui.R.color.black);
                break;
        }
        return strColor;
    }

    /**
     * 交易状态1：交易成功；2：交易失败；3：已退款
     */
    public static int getMsgTradeStatus(String status) {
        int auStr = 0;
        // Codes other than "1", "2" and "3" leave 0.
        switch (status) {
            case "1":
                auStr = R.string.account_book_title_result_ok;
                break;
            case "2":
                auStr = R.string.account_book_title_result_no;
                break;
            case "3":
                auStr = R.string.account_book_refund_success;
                break;
        }
        return auStr;
    }

    /**
     * 判断name是否是汉字
     */
    static Boolean isGB2312(String str) {
        Boolean result = true;
        // Every character must lie in U+4E00..U+9FA5, the CJK Unified Ideographs range: "中文" gives
        // true, "中a" false, and an empty string true because the loop never runs.
        for (int i = 0; i < str.length(); i++) {
            String substring = str.substring(i, i + 1);
            boolean b = Pattern.matches("[\u4E00-\u9FA5]", substring);
            if (!b) {//有非汉字字符
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 身份证号有效期格式 带横线
     */
    public static String formatIDCardExpire(String str){
        // Expects "start-end", where end is 8 digits yyyyMMdd, and returns end as yyyy-MM-dd. An
        // end that is no date (a long-term card's 长期) is returned as it is. Input without '-'
        // throws.
        if(!StringUtils.isEmpty(str)){
            String[] split = str.split("-");
            String format = split[1];
            if (format.length() == 8)
                format = format.substring(0,4)+"-"+format.substring(4,6)+"-"+format.substring(6,8);
            return format;
        }
        return str;
    }
    public static String toUnicode00B7(String str) {
        if (!StringUtils.isEmpty(str)) {
            // In Java source a Unicode escape is replaced by its character before compiling, so
            // the argument is already the single middle dot U+00B7. revert finds no backslash-u
            // text in it and returns it unchanged, and each "•" in str becomes that middle dot.
            String thinkName_demo = str.replace("•",revert("\u00B7"));
            return thinkName_demo;
        }else{
            return str;
        }
    }
    private static String revert(String str){
        if(str == null){
            str="";
        }
        if(str.contains("\\u")){
            StringBuilder sb = new StringBuilder(1000);
            // Reads the text in six-character backslash-u units: characters 2 to 5 are hex digits
            // weighted by powers of 16, so the unit ending in 0041 gives 4*16+1 = 65, 'A'. Fewer
            // than six trailing characters are dropped.
            for(int i = 0; i <= str.length()-6; i+=6){
                String s = str.substring(i, i+6);
                String s2 = s.substring(2);
                int ii=0;
                for (int j=0; j<s2.length(); j++) {
                    char c = s2.charAt(j);
                    int n;
                    switch(c){
                        case 'a':
                            n=10;
                            break;
                        case 'b':
                            n=11;
                            break;
                        case 'c':
                            n=12;
                            break;
                        case 'd':
                            n=13;
                            break;
                        case 'e':
                            n=14;
                            break;
                        case 'f':
                            n=15;
                            break;
                        default:
                            n=c-'0';
                    }
                    ii+=n*(int)Math.pow(16,(s2.length()-j-1));
                }
                char c2 = (char)ii;
                sb.append(c2);
            }
            return sb.toString();
        }else{
            return str;
        }
    }
}
