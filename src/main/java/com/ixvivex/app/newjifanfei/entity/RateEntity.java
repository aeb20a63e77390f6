package com.ixvivex.app.newjifanfei.entity;

/**
 * 单人费率: sex ("USex", "0" 男 / "1" 女) and returnAmount ("ReturnAmount") of ReturnEntity;
 * returnDays stays null and Gson leaves it out.
 */
public class RateEntity extends ReturnEntity {
}
