/*
 * Wraps one shared Gson instance to serialise objects and parse JSON into a given Type.
 */
package com.melvivan.anaemall.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 序列化工具
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        // isEmpty also treats blank text and "null" as empty, so those return null without
        // parsing.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}
