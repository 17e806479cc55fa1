/*
 * Lazily creates and caches one ObjectMapper and one Retrofit Jackson converter factory; the
 * converter stays bound to whichever mapper was passed when it was first created. The mapper maps
 * only explicitly annotated properties, ignores unknown JSON fields, and uses snake_case names.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import retrofit2.Converter;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class JsonModule {

    private ObjectMapper objectMapper;
    private Converter.Factory converterFactory;

    public ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();

            // Unknown fields in a response are skipped instead of failing the whole parse.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // turn off auto detection, so only explicitly annotated properties are mapped
            objectMapper.setVisibility(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                    .with(JsonAutoDetect.Visibility.NONE));
            // For example, a property named ipAddress is read and written as ip_address.
            objectMapper.setPropertyNamingStrategy(new PropertyNamingStrategy.SnakeCaseStrategy());
        }
        return objectMapper;
    }

    public Converter.Factory getConverterFactory(ObjectMapper objectMapper) {
        if (converterFactory == null) {
            converterFactory = JacksonConverterFactory.create(objectMapper);
        }
        return converterFactory;
    }

}
