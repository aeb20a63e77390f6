// Stand-in for microlog4android's com.google.code.microlog4android.Logger, written from the app's callers: sends
// each message to the appenders installed by config.PropertyConfigurator.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private final List<Appender> appenders = new ArrayList<>();

    Logger() {
    }

    public synchronized void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public synchronized void removeAllAppenders() {
        appenders.clear();
    }

    public synchronized Appender getAppender(int index) {
        return appenders.get(index);
    }

    public synchronized void debug(Object message) {
        for (Appender appender : appenders) {
            appender.doLog("DEBUG", message);
        }
    }
}
