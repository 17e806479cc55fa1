/*
 * Opens WelcomeActivity with only EXTRA_SHOW_SIGN_REGISTER set, through buildTaskStack and without
 * the ConnectionActivity base; the Uri is not read. Unlike the forgot-password link, no sign-in
 * flag is added.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.welcome.WelcomeActivity

object RegisterDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder {
        val intent = Intent(context, WelcomeActivity::class.java).apply {
            putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_REGISTER", true)
        }
        return context.buildTaskStack(intent)
    }
}
