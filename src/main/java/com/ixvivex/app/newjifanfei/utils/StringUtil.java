package com.ixvivex.app.newjifanfei.utils;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Null-safe: null and "" are empty.
     */
    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
