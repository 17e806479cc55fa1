package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.ba
import com.calrator.androidclient.activities.FeedbackActivity
import com.calrator.androidclient.activities.HelpSupportActivity

/**
 * Two intents follow the ConnectionActivity base in order: HelpSupportActivity, then
 * FeedbackActivity last.
 */
object HelpDeepLinkHandler : (Context, Uri) -> ba {
    override fun invoke(context: Context, deepLink: Uri): ba =
        context.connectionTaskBuilder
            .a(Intent(context, HelpSupportActivity::class.java))
            .a(Intent(context, FeedbackActivity::class.java))
}
