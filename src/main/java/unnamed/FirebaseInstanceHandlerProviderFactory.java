/*
 * Adapts FirebaseInstanceHandlerModule to the injection Factory interface: each get reads a
 * Context and asks the module, which builds a new handler per call.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link FirebaseInstanceHandler}.
 */
public final class FirebaseInstanceHandlerProviderFactory implements Factory {
    private final FirebaseInstanceHandlerModule module;
    private final Provider<Context> contextProvider;

    /**
     * Asserts check only when assertions are enabled; otherwise a null is stored and fails in get.
     */
    public FirebaseInstanceHandlerProviderFactory(FirebaseInstanceHandlerModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseInstanceHandler get() {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideFirebaseInstanceHandler(contextProvider.get()), 
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirebaseInstanceHandler> create(FirebaseInstanceHandlerModule module, Provider<Context> contextProvider) {
        return new FirebaseInstanceHandlerProviderFactory(module, contextProvider);
    }
}
