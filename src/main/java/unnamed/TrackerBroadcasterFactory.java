/*
 * Dagger factory for TrackerBroadcaster. Each provide call resolves the Context and the listener
 * list from their providers and passes both to ServiceModule, which creates the broadcaster only
 * the first time and returns it afterwards. The list provider still runs on every call, although
 * the module uses the list only at that first creation. A null result throws NullPointerException.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerBroadcasterFactory
    implements Factory
{
  private final ServiceModule module;
  private final Provider<Context> contextProvider;
  private final Provider<List<PurchaseListener>> serviceListProvider;

  @Override
  public Object get() {
      return provide();
  }

  public TrackerBroadcasterFactory(ServiceModule module, Provider<Context> contextProvider, Provider<List<PurchaseListener>> serviceListProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
    assert (serviceListProvider != null);
    this.serviceListProvider = serviceListProvider;
  }

  public TrackerBroadcaster provide()
  {
    return Preconditions.checkNotNull(this.module.getTrackerBroadcaster(this.contextProvider.get(), this.serviceListProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackerBroadcaster> create(ServiceModule module, Provider<Context> contextProvider, Provider<List<PurchaseListener>> serviceListProvider)
  {
    return new TrackerBroadcasterFactory(module, contextProvider,serviceListProvider );
  }
}
