// Stand-in for microlog4android's appender base type, written from the app's callers.
package com.google.code.microlog4android.appender;

public abstract class Appender {
    public abstract void doLog(String level, Object message);
}
