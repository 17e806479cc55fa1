package unnamed

import android.content.Context
import android.content.Intent
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.BaseVPNApplication

/**
 * Both predicates read the config on every call, so they follow later changes to appName.
 */
val missingAppPredicate: (Context) -> Boolean = { context -> getAppName(context) == null }
val hasAppPredicate: (Context) -> Boolean = { context -> getAppName(context) != null }

fun getAppName(context: Context) = readAppConfigName(context)

private fun readAppConfigName(context: Context): String? {
    // The cast throws ClassCastException unless the application object is a BaseVPNApplication.
    val applicationContext = context.applicationContext as BaseVPNApplication
    val appConfig = applicationContext.appComponent.appConfig
    return appConfig.appName
}

fun buildTaskStack(context: Context, firstIntent: Intent): android.support.v4.app.TaskStackBuilder {
    return TaskStackBuilder.create(context).addNextIntent(firstIntent)
}
