/*
 * Dagger factory returning AppContextModule's BaseApplication; provide throws NullPointerException
 * if the module returns null, get forwards to provide, and create wraps the constructor.
 */
package unnamed;

import com.calrator.androidclient.BaseApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory
    implements Factory
{
  private final AppContextModule module;

  @Override
  public Object get() {
      return provide();
  }

  public AppFactory(AppContextModule module)
  {
    assert (module != null);
    this.module = module;
  }

  public BaseApplication provide()
  {
    return Preconditions.checkNotNull(this.module.getApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseApplication> create(AppContextModule module)
  {
    return new AppFactory(module);
  }
}
