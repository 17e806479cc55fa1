/*
 * Opens WelcomeActivity with both the sign-in and the forgot-password flags set; the Uri is not
 * read.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.welcome.WelcomeActivity

object ForgotPasswordDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder {
        val intent = Intent(context, WelcomeActivity::class.java)
            .putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_IN", true)
            .putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_FORGOT_PASSWORD", true)
        // The stack is built from this intent through buildTaskStack directly, not on the
        // ConnectionActivity base from connectionTaskBuilder.
        return context.buildTaskStack(intent)
    }
}
