/*
 * Holds at most one NotificationCenter per module object; contexts passed to getInstance after the
 * first are ignored.
 */
package unnamed;

import android.content.Context;

public class NotificationCenterModule {
    private NotificationCenter instance;

    // Lazily creates a single shared instance
    public NotificationCenter getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCenter(context);
        }
        return instance;
    }
}
