/*
 * Holds one ApiClientManager, created under the module's lock on the first request and shared by
 * both getters, which return it as NetworkComponent or ApiComponent; arguments passed after
 * creation are ignored.
 */
package unnamed;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;

public class ApiClientModule {

    private ApiClientManager client;

    synchronized NetworkComponent getApiClient(Context context, Converter.Factory converterFactory) {
        ensureClient(context, converterFactory);
        return client;
    }

    synchronized ApiComponent getApiComponent(Context context, Converter.Factory converterFactory) {
        ensureClient(context, converterFactory);
        return client;
    }

    private void ensureClient(Context context, Converter.Factory converterFactory) {
        if (client == null) {
            client = new ApiClientManager(context, converterFactory, EventBus.getDefault());
        }
    }

}
