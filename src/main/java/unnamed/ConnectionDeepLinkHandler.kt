/*
 * Opens ConnectionActivity from a deep link; the Uri is not read.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.ConnectionActivity

object ConnectionDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    /**
     * This builds the same base as connectionTaskBuilder, with no second activity added on top.
     */
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder =
        context.buildTaskStack(Intent(context, ConnectionActivity::class.java))
}
