/*
 * Wraps NavigationModule as an injection Factory for IntentFactory; each get asks the module for a
 * navigator, which is a new MainActivityIntentFactory every time, and throws NullPointerException
 * with the given message if null comes back.
 */
package unnamed;

import com.core.androidclient.util.IntentFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link IntentFactory}.
 */
public final class NavigatorProviderFactory implements Factory {
    private final NavigationModule module;

    public NavigatorProviderFactory(NavigationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public IntentFactory get() {
        return Preconditions.checkNotNull(
                module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IntentFactory> create(NavigationModule module) {
        return new NavigatorProviderFactory(module);
    }
}
