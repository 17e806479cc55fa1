/*
 * Dagger factory for the JSON converter. Each provide call takes an ObjectMapper from its provider
 * and passes it to JsonModule, which builds the Jackson converter factory only on the first call
 * and returns it after that. A null result throws, and get forwards to provide.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Converter;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactory
    implements Factory
{
  private final JsonModule module;
  private final Provider<ObjectMapper> mapperProvider;

  @Override
  public Object get() {
      return provide();
  }

  public ConverterFactory(JsonModule module, Provider<ObjectMapper> objectMapperProvider)
  {
    assert (module != null);
    this.module = module;
    assert (objectMapperProvider != null);
    this.mapperProvider = objectMapperProvider;
  }

  public Converter.Factory provide()
  {
    return Preconditions.checkNotNull(this.module.getConverterFactory(this.mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(JsonModule module, Provider<ObjectMapper> objectMapperProvider)
  {
    return new ConverterFactory(module, objectMapperProvider);
  }
}
