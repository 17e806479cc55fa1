/*
 * Turns a deep link Uri into a task stack. It returns null and logs a warning when the link has no
 * "deeplink" query parameter, when no DeepLinkType has that key, or when that type's check fails
 * for the context. Otherwise that type's handler builds the stack from the context and the whole
 * Uri.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.core.androidclient.util.Logs

object DeepLinkResolver {
    fun resolveDeepLink(link: Uri, context: Context): TaskStackBuilder? {
        val linkType = link.getQueryParameter("deeplink") ?: return run {
            Logs.warning(javaClass, "deeplink misses 'deeplink' query param with link type")
            null
        }
        // Keys match by exact, case-sensitive string equality; if two types share a key, the first
        // declared one wins.
        val deepLinkType = DeepLinkType.values().firstOrNull { it.key == linkType } ?: return run {
            Logs.warning(javaClass, "can't find handler for $linkType deeplink type")
            null
        }
        if (!deepLinkType.check(context)) return run {
            Logs.warning(javaClass, "deeplink ${deepLinkType.key} can't be opened in current app state")
            null
        }
        return deepLinkType.handler(context, link)
    }
}
