package com.dratelor.cloudss.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;

public class JsonUtil {

    /**
     * Parses a JSON array into a list of cls; an empty or malformed string gives an empty list.
     */
    public static <T> List<T> getObjList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
