/*
 * Creates one GoogleAnalyticsTracker on the first call and returns that instance afterwards,
 * ignoring later Context arguments.
 */
package unnamed;

import android.content.Context;

public class AnalyticsTrackerModule {
    private GoogleAnalyticsTracker analyticsTracker;

    public GoogleAnalyticsTracker getAnalyticsTracker(Context context) {
        if (analyticsTracker == null) {
            this.analyticsTracker = new GoogleAnalyticsTracker(context);
        }
        return analyticsTracker;
    }
}
