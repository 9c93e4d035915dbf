/*
 * Stand-in for AndroidBucket's Logger: logcat output, and with a {@link LogConfig} that has
 * setLogFile(true) and a path, each line is also appended to path/yyyy-MM-dd.log (one file a day).
 */
package com.wangjie.androidbucket.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each call logs to logcat, then toFile appends a timestamped line and any stack trace to that
 * day's file if file logging and a path are set; file failures only skip the line.
 */
public class Logger {

    private static LogConfig config = new LogConfig();

    public static void initLogger(LogConfig logConfig) {
        config = logConfig;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        toFile("D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        toFile("I", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        toFile("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        toFile("E", tag, msg, tr);
    }

    private static synchronized void toFile(String level, String tag, String msg, Throwable tr) {
        if (!config.isLogFile() || config.getLogFilePath() == null) {
            return;
        }
        Date now = new Date();
        File dir = new File(config.getLogFilePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                .append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            StringWriter trace = new StringWriter();
            tr.printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(line.toString());
        } catch (IOException e) {
            Log.w("Logger", "cannot write " + file + ": " + e.getMessage());
        }
    }
}
