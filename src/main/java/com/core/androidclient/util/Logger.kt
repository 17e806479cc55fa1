/*
 * Defines a logging sink with one method per level, each taking the originating class. Only
 * verbose, debug and info have variants that carry a Throwable.
 */
package com.core.androidclient.util

interface Logger {
    fun verbose(origin: Class<*>, msg: String)
    fun verboseWithThrowable(origin: Class<*>, msg: String, tr: Throwable)

    fun debug(origin: Class<*>, msg: String)
    fun debugWithThrowable(origin: Class<*>, msg: String, tr: Throwable)

    fun info(origin: Class<*>, msg: String)
    fun infoWithThrowable(origin: Class<*>, msg: String, tr: Throwable)

    fun warning(origin: Class<*>, msg: String)

    fun error(origin: Class<*>, msg: String)
}
