package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.ba
import com.calrator.androidclient.activities.welcome.WelcomeActivity

/**
 * Uses the same WelcomeActivity as the register and forgot-password links. Only the boolean extra
 * differs.
 */
object SignInDeepLinkHandler : (Context, Uri) -> ba {
    override fun invoke(context: Context, deepLink: Uri): ba {
        val intent = Intent(context, WelcomeActivity::class.java).apply {
            putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_IN", true)
        }
        return context.buildTaskStack(intent)
    }
}
