package com.ixvivex.app.newjifanfei.model.entity;

import java.io.Serializable;

/**
 * 菜单; nothing of it is read.
 */
public class MenuInfoBean implements Serializable {
}
