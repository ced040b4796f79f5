package com.zendevo.zendevo.common.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. Every line goes to logcat; after init() it is also appended to a log file in the
 * app's external files folder ("log/app.log"), so a run can be looked at later.
 */
public class Logger {

    private static Context appContext;
    private static File logFile;

    /**
     * Keeps the application context that init() takes the log folder from.
     */
    public static void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Writes the starting screen's name to the log.
     */
    public static void initActivity(Activity activity) {
        info("Logger", "start " + activity.getClass().getSimpleName());
    }

    /**
     * Opens the log file; without a context (initContext not called) logging stays on logcat only.
     */
    public static synchronized void init() {
        if (appContext == null || logFile != null) {
            return;
        }
        File dir = appContext.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(appContext.getFilesDir(), "log");
        }
        if (dir.exists() || dir.mkdirs()) {
            logFile = new File(dir, "app.log");
        }
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg, e);
    }

    private static void write(int level, String tag, String msg, Throwable e) {
        String text = msg == null ? "null" : msg;
        if (e != null) {
            text = text + "\n" + Log.getStackTraceString(e);
        }
        Log.println(level, tag == null ? "" : tag, text);
        appendToFile(level, tag, text);
    }

    private static synchronized void appendToFile(int level, String tag, String text) {
        if (logFile == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.println(time + " " + "VDIWE".charAt(Math.max(0, level - Log.VERBOSE) % 5) + "/" + tag + ": " + text);
        } catch (IOException ignored) {
            // The file is a copy of logcat; losing a line there is not worth failing the caller.
        }
    }
}
