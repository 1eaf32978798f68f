/*
 * Reads JSON from a stream into the requested Type through one shared Gson instance, so generic
 * targets keep their element type.
 */
package com.weldaro.lum.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson wrapper used by the response converters.
 */
public class Convert {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return gson.fromJson(reader, typeOfT);
    }
}
