package com.ixvivex.app.newjifanfei.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixvivex.app.newjifanfei.entity.result.ResultList;

/**
 * Gson 解析与序列化
 */
public class JsonUtils {

    /**
     * Parses {"Data":[...]} into a ResultList of itemClass; null when the JSON is empty or malformed.
     */
    public static <T> ResultList<T> fromJson(String json, Class<T> itemClass) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ResultList.class, itemClass).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Honours @SerializedName.
     */
    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }
}
