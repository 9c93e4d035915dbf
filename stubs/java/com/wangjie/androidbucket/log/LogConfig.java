/*
 * Stand-in for AndroidBucket's LogConfig: the settings {@link Logger} runs with. By default it
 * writes to logcat only; setLogFile(true) plus setLogFilePath(dir) also appends every line to
 * dir/yyyy-MM-dd.log.
 */
package com.wangjie.androidbucket.log;

public class LogConfig {

    private boolean logFile;
    private String logFilePath;

    public LogConfig setLogFile(boolean logFile) {
        this.logFile = logFile;
        return this;
    }

    public LogConfig setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
        return this;
    }

    public boolean isLogFile() {
        return logFile;
    }

    public String getLogFilePath() {
        return logFilePath;
    }
}
