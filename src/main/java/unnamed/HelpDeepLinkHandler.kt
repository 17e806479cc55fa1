/*
 * Opens FeedbackActivity on a stack of ConnectionActivity and then HelpSupportActivity; the Uri is
 * not read.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.FeedbackActivity
import com.calrator.androidclient.activities.HelpSupportActivity

object HelpDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    /**
     * TaskStackBuilder shows the last intent added, so FeedbackActivity appears first, and Back
     * leads to HelpSupportActivity, then ConnectionActivity.
     */
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder =
        context.connectionTaskBuilder
            .addNextIntent(Intent(context, HelpSupportActivity::class.java))
            .addNextIntent(Intent(context, FeedbackActivity::class.java))
}
