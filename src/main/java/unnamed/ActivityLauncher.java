package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.calrator.androidclient.activities.MainActivity;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the intent unless it leads back to MainActivity, which routed here and would route
     * here again.
     */
    public static void launch(Activity activity, Intent intent) {
        ComponentName target = intent.resolveActivity(activity.getPackageManager());
        if (target != null && !MainActivity.class.getName().equals(target.getClassName())) {
            activity.startActivity(intent);
        }
    }
}
