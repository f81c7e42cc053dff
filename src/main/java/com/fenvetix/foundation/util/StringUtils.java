/*
 * Null-tolerant checks for empty and blank character sequences, plus null-tolerant string
 * equality.
 */
package com.fenvetix.foundation.util;

/**
 * 字符串判空、比较工具
 */
public class StringUtils {

    private StringUtils() {
        throw new AssertionError();
    }

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** null、长度为 0 或只含空白字符 */
    public static boolean isBlank(CharSequence str) {
        if (str != null) {
            // Returns false at the first non-whitespace character; null, empty and sequences like
            // " \t\n" all reach true.
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /** 两者都为 null 时也相等 */
    public static boolean equals(String a, String b) {
        // Example: equals(null, null) is true; equals(null, "a") and equals("a", null) are false.
        return a == null ? b == null : a.equals(b);
    }
}
