/*
 * Dagger factory returning JsonModule's lazily created ObjectMapper, the same instance on every
 * call; provide throws on a null result and get forwards to provide.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObjectMapperFactory
    implements Factory
{
  private final JsonModule module;

  @Override
  public Object get() {
      return provide();
  }

  public ObjectMapperFactory(JsonModule module)
  {
    assert (module != null);
    this.module = module;
  }

  public ObjectMapper provide()
  {
    return Preconditions.checkNotNull(this.module.getObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(JsonModule module)
  {
    return new ObjectMapperFactory(module);
  }
}
