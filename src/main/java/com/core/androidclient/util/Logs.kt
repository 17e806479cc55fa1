/*
 * Passes each log call to every registered Logger in list order, matching the Logger levels. With
 * the default empty list, every call does nothing.
 */
package com.core.androidclient.util

object Logs {
    @JvmStatic
    var loggers: List<Logger> = emptyList()

    @JvmStatic
    fun verbose(origin: Class<*>, msg: String) {
        loggers.forEach { it.verbose(origin, msg) }
    }

    @JvmStatic
    fun debug(origin: Class<*>, msg: String) {
        loggers.forEach { it.debug(origin, msg) }
    }

    @JvmStatic
    fun info(origin: Class<*>, msg: String) {
        loggers.forEach { it.info(origin, msg) }
    }

    @JvmStatic
    fun warning(origin: Class<*>, msg: String) {
        loggers.forEach { it.warning(origin, msg) }
    }

    @JvmStatic
    fun verboseWithThrowable(origin: Class<*>, msg: String, tr: Throwable) {
        loggers.forEach { it.verboseWithThrowable(origin, msg, tr) }
    }

    @JvmStatic
    fun error(origin: Class<*>, msg: String) {
        loggers.forEach { it.error(origin, msg) }
    }

    @JvmStatic
    fun debugWithThrowable(origin: Class<*>, msg: String, tr: Throwable) {
        loggers.forEach { it.debugWithThrowable(origin, msg, tr) }
    }

    @JvmStatic
    fun infoWithThrowable(origin: Class<*>, msg: String, tr: Throwable) {
        loggers.forEach { it.infoWithThrowable(origin, msg, tr) }
    }

}
