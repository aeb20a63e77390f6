// Stand-in for kjframe StringUtils, written from the app's callers.
package org.kymjs.kjframe.utils;

public class StringUtils {

    /** True for null, "" and a string of blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
