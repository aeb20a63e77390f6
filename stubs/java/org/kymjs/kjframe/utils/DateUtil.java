// Stand-in for kjframe DateUtil, written from the app's callers: the current time as formatted text.
package org.kymjs.kjframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getCurDateStr(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
