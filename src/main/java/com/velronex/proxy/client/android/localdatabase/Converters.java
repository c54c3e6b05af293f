/*
 * Converts between Date and its epoch-millisecond Long, passing null through unchanged, and
 * between a String list and its JSON text using Gson.
 */
package com.velronex.proxy.client.android.localdatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class Converters {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static ArrayList<String> fromString(String value) {
        // The TypeToken keeps the generic element type that erasure would otherwise lose. For
        // example, the text ["a","b"] becomes a two-element ArrayList.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
