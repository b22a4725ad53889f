/*
 * Lenient parsing of int and float text: whitespace is trimmed, and empty, blank, "null" or
 * malformed input yields the caller's default instead of throwing.
 */
package com.melvivan.anaemall.utils;

/**
 * 数字解析，解析失败时返回默认值
 */
public class NumberUtils {

    public static int parseInt(String value, int defaultValue) {
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // " 42 " parses to 42, while "4.2" throws NumberFormatException and returns
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
