/*
 * Parses JSON text into instances of a given class with a supplied Gson and JsonParser, either as
 * one object or as a list of elements. Any parsing or conversion failure is logged with the
 * caller's location and the failing text, then swallowed.
 */
package com.lorvirio.alarmmobile.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {

    public static <T> T deserializeJson(Gson gson, JsonParser parser, String jsonToParse, Class<T> classType, String locationForAnalytics) {
        // Stays null when the text is not a JSON object or cannot be converted, so callers get
        // null rather than an exception.
        T object = null;
        try {
            JsonObject jsonObject = parser.parse(jsonToParse).getAsJsonObject();
            object = gson.fromJson(jsonObject, classType);
        } catch (Exception e) {
            AlarmLogger.e(locationForAnalytics + " could not parse " + classType.getSimpleName() + " json field. value: " + jsonToParse);
        }
        return object;
    }

    public static <T> ArrayList<T> deserializeJsonArray(Gson gson, JsonParser parser, String jsonToParse, Class<T> classType, String locationForAnalytics) {
        // Starts empty, so a failed parse returns an empty list. A failure on a later element
        // keeps the elements already added; for example, a bad third element leaves two in the
        // list.
        ArrayList<T> arrayList = new ArrayList<>();
        try {
            JsonArray jsonArray = parser.parse(jsonToParse).getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                arrayList.add(gson.fromJson(jsonArray.get(i), classType));
            }
        } catch (Exception e) {
            AlarmLogger.e(locationForAnalytics + " could not parse " + classType.getSimpleName() + " json field. value: " + jsonToParse);
        }
        return arrayList;
    }
}
