package com.jalvitix.iam.client.util;

/**
 * 
 * 参数断言工具类
 * 
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    /**
     * 断言参数条件成立.
     * 
     * @param condition 条件
     * @param message 条件不成立时的异常信息
     * @throws IllegalArgumentException 条件不成立
     */
    public static void assertArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
