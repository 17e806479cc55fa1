package unnamed;

import android.content.Context;
import android.content.Intent;

import com.core.androidclient.util.IntentFactory;

/**
 * The VPN component of the application.
 */
public interface AppServices {

    interface VpnManager {
        boolean isVpnAllowed();
    }

    /**
     * Null while no profiles or no current server are stored.
     */
    VpnLogicStack getVpnLogicStack();

    VpnPermissionProvider getVpnPermissionChecker();

    IntentFactory getIntentFactory();

    VpnProfilesStorage getProfilesStorage();

    VpnManager getVpnManager();

    /**
     * The screen the system VPN dialog's "configure" opens.
     */
    Intent configureIntent(Context context);
}
