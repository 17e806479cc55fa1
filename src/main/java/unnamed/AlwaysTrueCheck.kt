/*
 * Returns true for every context, without reading it.
 */
package unnamed

import android.content.Context

object AlwaysTrueCheck : (Context) -> Boolean {
    override fun invoke(context: Context): Boolean = true
}
