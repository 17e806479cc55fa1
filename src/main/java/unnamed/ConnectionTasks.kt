/*
 * Builds the task stack whose base intent is ConnectionActivity, which several deep link handlers
 * extend with further activities.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.ConnectionActivity

/**
 * This is a getter, not a stored value, so each read builds the stack again.
 */
val Context.connectionTaskBuilder: TaskStackBuilder
    get() = buildConnectionTask(this)

private fun buildConnectionTask(context: Context): TaskStackBuilder =
    context.buildTaskStack(Intent(context, ConnectionActivity::class.java))
