package com.ixvivex.app.newjifanfei.entity;

/**
 * Data of the plain action replies (ResultDataEntity&lt;ResultEntity&gt;); nothing of it is read.
 */
public class ResultEntity extends ResultMessage {
}
