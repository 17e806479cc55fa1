package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.AccountActivity

/**
 * Same AccountActivity as the account link, with OPEN_CHANGE_EMAIL set true on the
 * ConnectionActivity base.
 */
object ChangeEmailDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder {
        val intent = Intent(context, AccountActivity::class.java).apply {
            this.putExtra(AccountActivity.OPEN_CHANGE_EMAIL, true)
        }
        return context.connectionTaskBuilder.addNextIntent(intent)
    }
}
