package com.ixvivex.app.newjifanfei.model.result;

import com.ixvivex.app.newjifanfei.entity.ResultDataEntity;

/**
 * The reply envelope as the model package names it; same keys as ResultDataEntity.
 */
public class CommenResult<T> extends ResultDataEntity<T> {

    /**
     * @return null when json is null or empty
     */
    public static <T> CommenResult<T> fromJson(String json, Class<T> dataClass) {
        return parse(json, CommenResult.class, dataClass);
    }
}
