/*
 * Defines a single-method callback that hands a string message to some destination.
 */
package com.core.androidclient.util

interface Reporter {
    fun report(msg: String)
}
