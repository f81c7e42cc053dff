package com.fenvetix.platform.telephony;

/**
 * 手机号工具
 */
public class PhoneUtils {

    /** 中国大陆手机号：1 开头、第二位 3-9、共 11 位 */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
