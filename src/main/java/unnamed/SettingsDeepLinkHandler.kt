/*
 * Opens SettingsActivity from a deep link on top of the ConnectionActivity base, which
 * connectionTaskBuilder builds again for each call; the Uri is not read.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.SettingsActivity

/**
 * The ConnectionActivity intent comes first, then SettingsActivity.
 */
object SettingsDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder =
        context.connectionTaskBuilder.addNextIntent(Intent(context, SettingsActivity::class.java))
}
