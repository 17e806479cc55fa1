/*
 * An event that wraps one Intent; data class equality compares that Intent.
 */
package unnamed

import android.content.Intent

data class FeedbackToEmailIntentReadyEvent(val intent: Intent)
