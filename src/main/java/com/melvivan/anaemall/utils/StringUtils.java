/*
 * Static text helpers: a blank-or-"null" test used across these utilities, query parameter lookup,
 * validation of 18-digit resident ID numbers, list rotation used by image preview, width-aware
 * truncation and bracket wrapping.
 */
package com.melvivan.anaemall.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Weights for the first 17 digits of the ID check; weight i multiplies character i.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected 18th character.
     */
    private static final char[] ID_CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * null、空串和只含空白的串都算空，"null" 也算空
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * 从 "a=1&b=2"（可带 "?" 前缀）中取出参数值，没有时返回 ""
     */
    public static String getUrlParam(String url, String name) {
        if (isEmpty(url) || isEmpty(name)) {
            return "";
        }
        // Everything after the first '?' is the query; without a '?', the whole input is treated
        // as the query.
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        // The fragment is cut off, so "a=1#top" yields "1" for a.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (name.equals(key)) {
                // The first matching key wins, and a key without '=' returns "". Values are
                // returned as they are, without percent-decoding.
                return eq >= 0 ? pair.substring(eq + 1) : "";
            }
        }
        return "";
    }

    /**
     * 18位居民身份证号：前17位数字、出生日期合法、第18位校验码正确
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        // The pattern limits the year to 1800 to 2099, the month to 01 to 12 and the day to 01 to
        // 31, and guarantees digits at the positions parsed below.
        if (!id.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]$")) {
            return false;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        // Leap rule: 2000 is a leap year and 1900 is not, so a birth date of 19000229 fails here.
        int maxDay = (month == 2 && leap) ? 29 : monthDays[month - 1];
        if (day > maxDay) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // 'X' can only be the 18th character, so each of these 17 characters is a digit 0 to
            // 9. A sum of 35 gives 35 % 11 = 2, so the last character must be 'X'.
            sum += (id.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return ID_CARD_CHECKS[sum % 11] == id.charAt(17);
    }

    /**
     * 把列表从 index 处转一圈，index 处的元素排到最前面，原列表不变
     */
    public static <T> ArrayList<T> rotateList(List<T> list, int index) {
        ArrayList<T> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        int size = list.size();
        // Brings any int, negative or past size, into 0 to size-1: index -1 with size 4 gives
        // start 3.
        int start = ((index % size) + size) % size;
        for (int i = 0; i < size; i++) {
            result.add(list.get((start + i) % size));
        }
        return result;
    }

    /**
     * 按显示宽度截断：汉字等全角字符算1，半角字符算0.5，超过 maxWidth 时截断并加 "..."
     */
    public static String truncateByWidth(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Characters below 0x80 count as half width. Width is checked after each addition, so
            // the character that crosses maxWidth is dropped: with maxWidth 1, "abc" reaches 0.5,
            // then 1.0, then 1.5 at index 2, and returns "ab...".
            width += text.charAt(i) < 0x80 ? 0.5f : 1f;
            if (width > maxWidth) {
                return text.substring(0, i) + "...";
            }
        }
        return text;
    }

    /**
     * 用中文方括号包起来：abc -> 【abc】，空串返回 ""
     */
    public static String wrapInBrackets(String text) {
        if (isEmpty(text)) {
            return "";
        }
        return "【" + text + "】";
    }
}
