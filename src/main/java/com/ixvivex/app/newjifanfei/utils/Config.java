package com.ixvivex.app.newjifanfei.utils;

import android.content.Context;

import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;

import org.kymjs.kjframe.utils.SystemTool;

/**
 * 服务器地址、请求签名与设备号
 */
public class Config {
    /**
     * Base URL of the web service; ends with "/" because callers append paths such as "MobileUser/Login".
     */
    public static final String WEBSERVICE2 = System.getProperty("webservice2", "http://127.0.0.1:8080/");

    public static String getKey(String s) {
        return ConfigureUtil.getKey(s);
    }

    public static String getDeviceId(Context context) {
        return SystemTool.getDeviceId(context);
    }
}
