package unnamed;

import com.calrator.androidclient.net.models.ipdata.IpDataApiService;

/**
 * An component to provide network api.
 */
public interface ApiComponent {
    /**
     * The account and profile clients in this package call this service.
     */
    ApiService getApiService();
    IpDataApiService getIpDataService();
}
