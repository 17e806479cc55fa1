/*
 * Exposes the shared OkHttpClient that network consumers obtain from this component.
 */
package unnamed;

import okhttp3.OkHttpClient;

public interface NetworkComponent {
    OkHttpClient getClient();
}
