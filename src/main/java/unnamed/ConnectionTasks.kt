package unnamed

import android.content.Context
import android.content.Intent
import android.support.v4.app.ba
import com.calrator.androidclient.activities.ConnectionActivity

/**
 * Each read builds a new value from a ConnectionActivity intent. Handlers pass further intents to
 * it.
 */
val Context.connectionTaskBuilder: ba
    get() = buildConnectionTask(this)

private fun buildConnectionTask(context: Context): ba =
    context.buildTaskStack(Intent(context, ConnectionActivity::class.java))
