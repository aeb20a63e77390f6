package com.ixvivex.app.newjifanfei.model.entity;

/**
 * Code and Message of a reply (the keys of the reply envelope). Also posted on EventBus, where
 * the code tells what changed: 2 派车, 3 订单, 7/8 原因列表, 88 通知已读, 99 身份证已上传.
 */
public class DataEntity {

    private int Code;
    private String Message;

    public DataEntity() {
    }

    public DataEntity(int code) {
        Code = code;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }
}
