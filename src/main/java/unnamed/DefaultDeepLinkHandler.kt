package unnamed

import android.content.Context
import android.net.Uri
import android.support.v4.app.ba

/**
 * The review intent from AppReviewIntentFactory is the only intent given to buildTaskStack.
 */
object DefaultDeepLinkHandler : (Context, Uri) -> ba {

    override fun invoke(context: Context, deepLink: Uri): ba =
        context.buildTaskStack(AppReviewIntentFactory.createReviewIntent(context))

}
