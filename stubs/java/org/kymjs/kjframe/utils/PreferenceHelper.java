// Stand-in for kjframe PreferenceHelper, written from the app's callers: strings in a named SharedPreferences file.
package org.kymjs.kjframe.utils;

import android.content.Context;

public class PreferenceHelper {

    public static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored string, or "" when there is none. */
    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void remove(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
