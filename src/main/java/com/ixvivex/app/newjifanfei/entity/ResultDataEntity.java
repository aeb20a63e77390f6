package com.ixvivex.app.newjifanfei.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvivex.app.newjifanfei.model.entity.DataEntity;

import java.lang.reflect.Type;

/**
 * Reply envelope {"Code":..,"Message":..,"Data":..}; Code and Message come from DataEntity.
 */
public class ResultDataEntity<T> extends DataEntity {

    private static final Gson GSON = new Gson();

    private T Data;

    public T getData() {
        return Data;
    }

    /**
     * @return null when json is null or empty
     */
    public static <T> ResultDataEntity<T> fromJson(String json, Class<T> dataClass) {
        return parse(json, ResultDataEntity.class, dataClass);
    }

    /**
     * Parses json as envelope&lt;dataClass&gt;; null for null or empty json. When an envelope is asked
     * to parse itself (dataClass == envelope) only Code/Message are wanted, so Data is read as is.
     */
    public static <R> R parse(String json, Class<?> envelope, Class<?> dataClass) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        Type type = dataClass == envelope ? envelope : TypeToken.getParameterized(envelope, dataClass).getType();
        return GSON.fromJson(json, type);
    }
}
