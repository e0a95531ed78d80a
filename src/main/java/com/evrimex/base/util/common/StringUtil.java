/*
 * Null-safe emptiness checks; a string holding only spaces counts as not empty.
 */
package com.evrimex.base.util.common;

/**
 * 字符串工具类
 */
public final class StringUtil {

    /**
     * @return true -> null 或 ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }
}
