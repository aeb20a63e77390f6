// Stand-in for microlog4android's LogCatAppender, written from the app's callers: writes to android.util.Log.
package com.google.code.microlog4android.appender;

import android.util.Log;

public class LogCatAppender extends Appender {
    private static final String TAG = "microlog";

    @Override
    public void doLog(String level, Object message) {
        Log.d(TAG, level + " " + message);
    }
}
