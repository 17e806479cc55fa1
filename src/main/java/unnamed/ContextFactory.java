/*
 * Dagger factory handing out AppContextModule's application Context; provide throws
 * NullPointerException on a null result, get forwards to provide, and create wraps the
 * constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory
    implements Factory
{
  private final AppContextModule module;

  @Override
  public Object get() {
    return provide();
  }

  public ContextFactory(AppContextModule module)
  {
    assert (module != null);
    this.module = module;
  }

  public Context provide()
  {
    return Preconditions.checkNotNull(this.module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppContextModule module)
  {
    return new ContextFactory(module);
  }
}
