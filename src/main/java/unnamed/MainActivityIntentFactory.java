/*
 * Builds an explicit Intent that opens MainActivity, using getActivityClass so the target class is
 * read or overridden in one place.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.core.androidclient.util.IntentFactory;
import com.calrator.androidclient.activities.MainActivity;

class MainActivityIntentFactory implements IntentFactory {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, getActivityClass());
    }

    public Class getActivityClass() {
        return MainActivity.class;
    }
}
