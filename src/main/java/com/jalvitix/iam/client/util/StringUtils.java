package com.jalvitix.iam.client.util;

/**
 * 
 * 字符串工具类
 * 
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 字符串是否为null、空串或只含空白字符.
     * 
     * @param str the string
     * @return true, if blank
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 字符串是否含有非空白字符.
     * 
     * @param str the string
     * @return true, if not blank
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 任一字符串为空白（或未传入字符串）时返回true.
     * 
     * @param strs the strings
     * @return true, if any is blank
     */
    public static boolean isAnyBlank(String... strs) {
        if (strs == null || strs.length == 0) {
            return true;
        }
        for (String str : strs) {
            if (isBlank(str)) {
                return true;
            }
        }
        return false;
    }
}
