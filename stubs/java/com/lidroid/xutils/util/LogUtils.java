// Stand-in for xUtils 2 LogUtils, written from the app's callers: debug logging under the custom tag prefix.
package com.lidroid.xutils.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static String customTagPrefix = "";
    public static boolean allowI = true;

    public static void d(String content) {
        Log.d(TextUtils.isEmpty(customTagPrefix) ? "LogUtils" : customTagPrefix, content);
    }
}
