package unnamed;

import android.content.Context;

/**
 * One tracker, created lazily. The context matters only on the first call.
 */
public class StorageModule {
    private GoogleAnalyticsTracker storage;

    public GoogleAnalyticsTracker getStorage(Context context) {
        if (storage == null) {
            this.storage = new GoogleAnalyticsTracker(context);
        }
        return storage;
    }
}
