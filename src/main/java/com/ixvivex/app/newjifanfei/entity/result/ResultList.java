package com.ixvivex.app.newjifanfei.entity.result;

import java.util.List;

/**
 * The "Data" list of a reply.
 */
public class ResultList<T> {

    private List<T> Data;

    public List<T> getData() {
        return Data;
    }
}
