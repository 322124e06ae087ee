/*
 * Stand-in for the key-management component, which cannot be had here: the logger it writes its messages to.
 */
package com.huawei.kmc.common;

/**
 * Receives the component's messages; set with CryptoAPI.setJniLogger.
 */
public abstract class ILogger {
    /**
     * Message levels, lowest first.
     */
    public enum LogLevel {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    public abstract void error(String msg);

    public abstract void warn(String msg);

    public abstract void info(String msg);

    public abstract void debug(String msg);

    public abstract void trace(String msg);
}
