package com.ixvivex.app.newjifanfei.entity;

/**
 * Held by ResultDriverUserInfoMessage; no member of it is read.
 */
public class DriverUserInfo {
}
