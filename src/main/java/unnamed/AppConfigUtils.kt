/*
 * Reads the app name from the application object and builds a task stack from a first intent. The
 * two predicates test whether that name is set.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.BaseApplication

/**
 * Both predicates read the name again on every call.
 */
val missingAppPredicate: (Context) -> Boolean = { context -> getAppName(context) == null }
val hasAppPredicate: (Context) -> Boolean = { context -> getAppName(context) != null }

fun getAppName(context: Context) = readAppConfigName(context)

private fun readAppConfigName(context: Context): String? {
    // The cast throws ClassCastException unless the application object is a BaseApplication.
    return (context.applicationContext as BaseApplication).appName
}

fun Context.buildTaskStack(firstIntent: Intent): TaskStackBuilder {
    return TaskStackBuilder.create(this).addNextIntent(firstIntent)
}
