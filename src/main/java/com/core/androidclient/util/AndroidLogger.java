/*
 * Implements Logger by sending each message to XLog at the matching level. Each message is tagged
 * with the caller class's simple name and prefixed with the process id and thread name. The
 * throwable variants also hand the Throwable to XLog.
 */
package com.core.androidclient.util;

import com.elvishew.xlog.XLog;

public final class AndroidLogger implements Logger {
    public AndroidLogger() {
    }

    @Override
    public void verbose(Class<?> clazz, String msg) {
        XLog.tag(clazz.getSimpleName()).v(this.getLogPrefix() + msg);
    }

    @Override
    public void debug(Class<?> clazz, String msg) {
        XLog.tag(clazz.getSimpleName()).d(this.getLogPrefix() + msg);
    }

    @Override
    public void info(Class<?> clazz, String msg) {
        XLog.tag(clazz.getSimpleName()).i(this.getLogPrefix() + msg);
    }

    @Override
    public void warning(Class<?> clazz, String msg) {
        XLog.tag(clazz.getSimpleName()).w(this.getLogPrefix() + msg);
    }

    @Override
    public void verboseWithThrowable(Class<?> clazz, String msg, Throwable tr) {
        XLog.tag(clazz.getSimpleName()).v(this.getLogPrefix() + msg, tr);
    }

    @Override
    public void error(Class<?> clazz, String msg) {
        XLog.tag(clazz.getSimpleName()).e(this.getLogPrefix() + msg);
    }

    @Override
    public void debugWithThrowable(Class<?> clazz, String msg, Throwable tr) {
        XLog.tag(clazz.getSimpleName()).d(this.getLogPrefix() + msg, tr);
    }

    @Override
    public void infoWithThrowable(Class<?> clazz, String msg, Throwable tr) {
        XLog.tag(clazz.getSimpleName()).i(this.getLogPrefix() + msg, tr);
    }

    private String getLogPrefix() {
        // Keeps only the thread name's text before the first space, so pid 1234 on thread
        // "AsyncTask #1" gives "[1234:AsyncTask]: ".
        return "[" + android.os.Process.myPid() + ":" + Thread.currentThread().getName().split(" ")[0] + "]: ";
    }
}
