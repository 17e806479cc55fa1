/*
 * Builds a task stack from the review intent that AppReviewIntentFactory creates, ignoring the
 * deep link Uri.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.support.v4.app.TaskStackBuilder

object DefaultDeepLinkHandler : (Context, Uri) -> TaskStackBuilder {

    override fun invoke(context: Context, deepLink: Uri): TaskStackBuilder =
        context.buildTaskStack(AppReviewIntentFactory.createReviewIntent(context))

}
