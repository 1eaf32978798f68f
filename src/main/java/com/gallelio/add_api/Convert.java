/*
 * Holds one shared Gson instance and parses JSON from a reader into the given generic type.
 */
package com.gallelio.add_api;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson parsing for the reader's JsonConvert.
 */
public class Convert {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GSON.fromJson(reader, typeOfT);
    }
}
