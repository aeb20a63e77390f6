package com.ixvivex.app.newjifanfei.model.entity;

import com.ixvivex.app.newjifanfei.entity.UserEntity;

/**
 * Same "UserInfo" object as in UserLoginResult.
 */
public class UserInfoBean extends UserEntity {
}
