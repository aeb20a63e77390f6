// Stand-in for microlog4android's com.google.code.microlog4android.LoggerFactory, written from the app's callers:
// one shared Logger, which PropertyConfigurator configures.
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger ROOT = new Logger();

    public static Logger getLogger() {
        return ROOT;
    }
}
