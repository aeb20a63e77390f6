package com.ixvivex.app.newjifanfei.model.result;

/**
 * Reply of the ID card upload check: the envelope plus HasUnusual (1 = some cards need a look).
 */
public class UploadCheckResult extends CommenResult {

    private int HasUnusual;

    public int getHasUnusual() {
        return HasUnusual;
    }

    public static <T> UploadCheckResult fromJson(String json, Class<T> dataClass) {
        return parse(json, UploadCheckResult.class, dataClass);
    }
}
