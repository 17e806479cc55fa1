/*
 * Builds a view intent that opens the store listing of a fixed package, so users can leave a
 * review.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.core.androidclient.util.Logs

object AppReviewIntentFactory {

    fun createReviewIntent(context: Context): Intent {
        val marketUri = Uri.parse("market://details?id=" + "com.securetunnel.androidstandaloneclient")
        var reviewIntent = Intent(Intent.ACTION_VIEW, marketUri)
        // When no installed activity can handle the market: URI, this falls back to the equivalent
        // web URL so a browser opens it. The fallback intent is not itself checked for a handler.
        if (reviewIntent.resolveActivity(context.packageManager) == null) {
            Logs.warning(javaClass, "Open app review requested, but " +
                    " Google Play Store app isn't installed, review URL will be opened in browser")

            val marketUriWeb = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.securetunnel.androidstandaloneclient")
            reviewIntent = Intent(Intent.ACTION_VIEW, marketUriWeb)
        }

        return reviewIntent
    }
}
