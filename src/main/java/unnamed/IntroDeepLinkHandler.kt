/*
 * Opens IntroActivity from a deep link through buildTaskStack, without the ConnectionActivity
 * base; the Uri is not read.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.intro.IntroActivity

object IntroDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder =
        context.buildTaskStack(Intent(context, IntroActivity::class.java))
}
