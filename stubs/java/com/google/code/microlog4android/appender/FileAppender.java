// Stand-in for microlog4android's FileAppender, written from the app's callers: appends one line per message
// ("yyyy-MM-dd HH:mm:ss LEVEL message") to a file. Unless setAppend(true), the first write of a run empties it.
package com.google.code.microlog4android.appender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileAppender extends Appender {
    private final File file;
    private boolean append;
    private boolean written;

    public FileAppender(File file) {
        this.file = file;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    @Override
    public synchronized void doLog(String level, Object message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append || written), "UTF-8")) {
            writer.write(time + " " + level + " " + message + "\n");
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
