/*
 * Dagger factory returning the application's default SharedPreferences through AppContextModule,
 * which looks them up on each call; provide throws on a null result, and get forwards to provide.
 */
package unnamed;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory
    implements Factory
{
  private final AppContextModule module;

  @Override
  public Object get() {
    return provide();
  }

  public SharedPreferencesFactory(AppContextModule module)
  {
    assert (module != null);
    this.module = module;
  }

  public SharedPreferences provide()
  {
    return Preconditions.checkNotNull(this.module.getPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AppContextModule module)
  {
    return new SharedPreferencesFactory(module);
  }
}
