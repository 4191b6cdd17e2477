/*
 * Converts objects to and from JSON text through one shared Gson instance.
 */
package com.common.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象互转 (Gson)
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** 解析 JSON 数组为对象列表 */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // Passing List.class alone would lose the element type. Building List<clazz> makes Gson
        // create clazz elements instead of generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
