package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.ba
import com.calrator.androidclient.activities.SubscriptionActivity

/**
 * The ConnectionActivity intent comes first, then SubscriptionActivity is passed to a.
 */
object SubscriptionDeepLinkHandler : (Context, Uri) -> ba {
    override fun invoke(context: Context, deepLink: Uri): ba =
        context.connectionTaskBuilder.a(Intent(context, SubscriptionActivity::class.java))
}
