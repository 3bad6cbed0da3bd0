package com.norrevo.carsourcecompile.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns the data of a server answer into models with Gson. Text that doesn't fit the class throws.
 */
public class ParseJsonUtil {

    public static <T> T parseResultJson(String json, Class<T> cls, Gson gson) {
        return gson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseResultJsonArray(String json, Class<T> cls) {
        return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
