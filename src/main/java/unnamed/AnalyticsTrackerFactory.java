package unnamed;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the single GoogleAnalyticsTracker kept by AnalyticsTrackerModule.
 */
public final class AnalyticsTrackerFactory
    implements Factory
{
  private final AnalyticsTrackerModule module;
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
      return provide();
  }

  public AnalyticsTrackerFactory(AnalyticsTrackerModule module, Provider<Context> contextProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
  }

  public GoogleAnalyticsTracker provide()
  {
    // The Context provider is queried on every call, though AnalyticsTrackerModule uses it only when
    // creating the tracker.
    return Preconditions.checkNotNull(this.module.getAnalyticsTracker(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleAnalyticsTracker> create(AnalyticsTrackerModule module, Provider<Context> contextProvider)
  {
    return new AnalyticsTrackerFactory(module, contextProvider);
  }
}
