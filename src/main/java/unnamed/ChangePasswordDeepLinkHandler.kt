package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.calrator.androidclient.activities.AccountActivity

/**
 * Same AccountActivity as the account link, with EXTRA_OPEN_CHANGE_PASSWORD set true on the
 * ConnectionActivity base.
 */
object ChangePasswordDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {
    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder {
        val intent = Intent(context, AccountActivity::class.java).apply {
            this.putExtra(AccountActivity.EXTRA_OPEN_CHANGE_PASSWORD, true)
        }
        return context.connectionTaskBuilder.addNextIntent(intent)
    }
}
