/*
 * Stores each reported message as the connected server IP, using the application context.
 */
package com.core.androidclient.util

import android.content.Context

class ContextReporter(context: Context) : Reporter {
    private val appContext: Context = context.applicationContext
    override fun report(msg: String) {
        VpnPreferences.setConnectedServerIp(appContext, msg)
    }
}
