package com.norrevo.carsourcecompile.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns the data of a server answer into models with Gson. Asked for a String, it gives the text
 * itself; text that doesn't fit the class gives null.
 */
public class ParseJsonUtil {

    public static <T> T parseResultJson(String json, Class<T> cls, Gson gson) {
        if (cls == String.class) {
            return cls.cast(json);
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseResultJsonArray(String json, Class<T> cls) {
        return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
