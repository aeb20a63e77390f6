// Stand-in for microlog4android's PropertyConfigurator, written from the app's callers: reads the asset
// microlog.properties and installs the appenders it names on the shared Logger, in order. Keys:
//   microlog.appender=LogCatAppender;FileAppender          (the default when the key or the asset is missing)
//   microlog.appender.FileAppender.File=microlog.txt       (under the app's external files dir, else its files dir)
package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.appender.LogCatAppender;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {
    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    public void configure() {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("microlog.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger logger = LoggerFactory.getLogger();
        logger.removeAllAppenders();
        for (String name : properties.getProperty("microlog.appender", "LogCatAppender;FileAppender").split(";")) {
            name = name.trim();
            if (name.equals("LogCatAppender")) {
                logger.addAppender(new LogCatAppender());
            } else if (name.equals("FileAppender")) {
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                String fileName = properties.getProperty("microlog.appender.FileAppender.File", "microlog.txt");
                logger.addAppender(new FileAppender(new File(dir, fileName)));
            }
        }
    }
}
