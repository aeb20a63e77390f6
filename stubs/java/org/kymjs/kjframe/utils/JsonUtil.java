// Stand-in for kjframe JsonUtil, written from the app's callers: JSON to and from objects with Gson.
package org.kymjs.kjframe.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    /** The parsed object, or null when json is empty or not valid for the class. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJSON(Object object) {
        return new Gson().toJson(object);
    }
}
