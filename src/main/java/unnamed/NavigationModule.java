/*
 * Hands out a new MainActivityIntentFactory as the IntentFactory on every call.
 */
package unnamed;

import com.core.androidclient.util.IntentFactory;

public class NavigationModule {
    IntentFactory provideNavigator() {
        return new MainActivityIntentFactory();
    }
}
