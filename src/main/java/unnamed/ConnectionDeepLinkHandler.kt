package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.ba
import com.calrator.androidclient.activities.ConnectionActivity

/**
 * Builds the same value as connectionTaskBuilder, with ConnectionActivity as the only intent.
 */
object ConnectionDeepLinkHandler : (Context, Uri) -> ba {
    override fun invoke(context: Context, deepLink: Uri): ba =
        context.buildTaskStack(Intent(context, ConnectionActivity::class.java))
}
