/*
 * Exposes NotificationCenterModule's cached NotificationCenter through the injection Factory
 * interface. Every get reads a Context from the provider, but once the module has built its
 * instance that context is unused and the same object is returned.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link NotificationCenter}.
 */
public final class NotificationCenterProviderFactory implements Factory {
    private final NotificationCenterModule module;
    private final Provider<Context> contextProvider;

    public NotificationCenterProviderFactory(NotificationCenterModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationCenter get() {
        // The module shown never returns null, so this check does not trigger for it.
        return Preconditions.checkNotNull(
                module.getInstance(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NotificationCenter> create(NotificationCenterModule module, Provider<Context> contextProvider) {
        return new NotificationCenterProviderFactory(module, contextProvider);
    }
}
