/*
 * Builds and caches the Retrofit services that reach the backend API, and the OkHttp clients they
 * use. Those clients trust bundled CA certificates, pin them for the resolved host addresses and
 * route requests through HostFallbackInterceptor. Every service getter first queues
 * refreshApiHosts on a single-thread executor. That task resolves endpoints from the Firebase host
 * list, or from DNS when that yields none. When the result differs from resolvedHosts, it replaces
 * the set and clears the cached services, so the next getter call rebuilds them. EventBus events
 * trigger a host refresh, or evict pooled connections after a VPN state change.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.core.androidclient.util.IoUtils;
import com.core.androidclient.util.Logs;
import com.calrator.androidclient.firebase.DidUpdateApiHostsEvent;
import com.calrator.androidclient.firebase.FirebaseVpnServerProvider;
import com.calrator.androidclient.net.models.ipdata.IpDataApiService;
import com.calrator.androidclient.services.ip_data.IpDataCache;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiClientManager implements ApiComponent, NetworkComponent {

    /**
     * A single thread runs queued refreshes one at a time in submission order; getters never wait
     * for the refresh they queue.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Insertion-ordered endpoints, in Firebase list order or DNS result order, later copied for
     * the pinner and HostFallbackInterceptor.
     */
    private final Set<HostEndpoint> resolvedHosts = Collections.synchronizedSet(new LinkedHashSet<HostEndpoint>());
    private ApiService apiService;
    private IpDataApiService ipDataApi;
    private Converter.Factory converterFactory;
    private IpDataCache ipDataCache;
    /**
     * One pool shared by every client built here, so a single evictAll affects all of them.
     */
    private final ConnectionPool connectionPool = new ConnectionPool();
    private Context context;


    ApiClientManager(Context context, Converter.Factory converterFactory, EventBus eventBus) {
        // Registration happens before the fields are set, and nothing in this class unregisters,
        // so the instance keeps receiving events for as long as the bus holds it.
        eventBus.register(this);
        this.converterFactory = converterFactory;
        this.context = context;
    }

    @Subscribe
    public void onVpnStateChanged(VpnStateEvent e) {
        // Evicts idle pooled connections, so later requests from any client that shares the pool
        // open new ones.
        connectionPool.evictAll();
    }

    @Subscribe
    public void onEvent(DidUpdateApiHostsEvent e) {
        // The refresh runs in the background and resets the cached services only if the resolved
        // set actually differs.
        refreshApiHosts();
    }

    @Override
    public synchronized ApiService getApiService() {
        // Queued before the null check, so a call made just after the hosts changed can still
        // return the old service; the reset lands once the background task gets this lock.
        refreshApiHosts();
        if (apiService == null) {
            // Goes through getClient, so this service gets the MODERN_TLS spec and the response
            // error interceptor, which the ip-data client lacks.
            apiService = buildRetrofit("https://api.backend.example/api-v1/", getClient(), converterFactory)
                    .create(ApiService.class);
        }
        return apiService;
    }

    @Override
    public synchronized IpDataApiService getIpDataService() {
        refreshApiHosts();
        if (ipDataApi == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            configureClient(context, clientBuilder, resolvedHosts);
            // Unlike getClient, this client has 5-second connect and read timeouts, default
            // connection specs and no response error interceptor.
            OkHttpClient httpClient = clientBuilder
                    .connectionPool(connectionPool)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(createLoggingInterceptor())
                    .build();

            ipDataApi = buildRetrofit("https://api.backend.example/api-v1/", httpClient, converterFactory)
                    .create(IpDataApiService.class);
        }
        return ipDataApi;
    }

    public Interceptor createResponseErrorInterceptor() {
        // A new interceptor is built on each call; getClient adds one to every client it builds.
        return new ResponseErrorInterceptor(context);
    }


    @Override
    public OkHttpClient getClient() {
        // Returns a new client on every call and shares only the pool; the hosts are the snapshot
        // configureClient takes at build time.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // If configureClient returns false, the builder still builds a client, with default trust,
        // no pinning and no fallback interceptor.
        configureClient(context, clientBuilder, resolvedHosts);
        clientBuilder.connectionPool(connectionPool);
        clientBuilder.connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS));
        clientBuilder.addInterceptor(createLoggingInterceptor());
        clientBuilder.addInterceptor(createResponseErrorInterceptor());
        return clientBuilder.build();
    }

    private Interceptor createLoggingInterceptor() {
        // Messages of 1000 characters or more once trimmed are cut to their first 999. For example,
        // a 5000-character body logs as 999 characters plus the marker.
        HttpLoggingInterceptor.Logger logger = new HiddenStringLogger(new ForwardingLogger(null) {
            @Override
            public void log(String s) {
                // Null or empty log lines are dropped.
                if (!TextUtils.isEmpty(s)) {
                    String logMessage = s;
                    if (s.trim().length() >= 1000) {
                        logMessage = s.trim().substring(0, 999) + " ... <BODY-TOO-LARGE>";
                    }
                    Logs.verbose(HttpLoggingInterceptor.class, logMessage);
                }
            }
        });
        HttpLoggingInterceptor requestInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level logs headers and full bodies of every request and response through the logger
        // above.
        requestInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return requestInterceptor;
    }

    private Retrofit buildRetrofit(String url, OkHttpClient httpClient, Converter.Factory converterFactory) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(converterFactory)
                .build();
    }

    /**
     * Queues a host re-resolution and returns at once; its effect shows only on a later getter
     * call.
     */
    private void refreshApiHosts() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<String> fbOrigins = new ArrayList<>(FirebaseVpnServerProvider.INSTANCE.getApiHostnames());
                // The backend's own hostname is removed, so it can enter the set only through the
                // DNS fallback below.
                fbOrigins.remove("api.backend.example");
                // domain resolved hosts lists
                List<HostEndpoint> fbOriginsHosts = resolveHosts(fbOrigins);
                // Stays empty unless the Firebase list yields no parseable endpoint.
                List<HostEndpoint> nsLookupHosts = new ArrayList<>();
                Exception nslookupException = null;

                Set<HostEndpoint> newHosts = new LinkedHashSet<>();
                newHosts.addAll(fbOriginsHosts);

                // if firebase is empty, trying nslookup ours host
                if (newHosts.isEmpty()) {
                    try {
                        // Each address DNS returns becomes one endpoint.
                        nsLookupHosts = toHosts(Arrays.asList(InetAddress.getAllByName("api.backend.example")));
                    } catch (UnknownHostException e) {
                        nslookupException = e;
                    }
                    // this can be empty when e is not null
                    newHosts.addAll(nsLookupHosts);
                }
                // is good hosts lists. do nothing
                if (!resolvedHosts.isEmpty() && resolvedHosts.equals(newHosts)) {
                    // When both sets are empty, this return is skipped, so a failed lookup with no
                    // Firebase hosts clears and resets the services on every refresh.
                    return;
                }
                // Logging happens only when the set changed, because the unchanged case returned
                // above.
                if (!fbOriginsHosts.isEmpty()) {
                    Logs.debug(getClass(), "Firebase api hosts: " + fbOriginsHosts);
                }
                if (!nsLookupHosts.isEmpty()) {
                    Logs.debug(getClass(), "NSLookup api hosts: " + nsLookupHosts);
                }
                if (nslookupException != null) {
                    Logs.warning(getClass(), "Failed to resolve API addresses: " + nslookupException.getMessage()
                            + ", only firebase will help us");
                }
                // commit the changes so we will not reinit http client next time. Under the getters'
                // lock, so no service is built from a half-replaced host set.
                synchronized (ApiClientManager.this) {
                    resolvedHosts.clear();
                    resolvedHosts.addAll(newHosts);
                    Logs.info(getClass(), "api.backend.example resolved hosts changed, invalidating http stack");
                    // reset is synchronized on this same instance, and Java monitors are
                    // re-entrant, so the nested call does not block.
                    reset();
                }
            }
        });
    }

    /**
     * Unparseable entries are skipped, so the result can be shorter than the input, or empty.
     */
    private List<HostEndpoint> resolveHosts(List<String> hosts) {
        List<HostEndpoint> result = new ArrayList<>();
        for (String host : hosts) {
            HostEndpoint hostName = resolveHost(host);
            if (hostName != null) {
                result.add(hostName);
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing when parseEndpoint fails, after logging the hostname that
     * failed.
     */
    private HostEndpoint resolveHost(String host) {
        HostEndpoint hostName = null;
        try {
            hostName = HostEndpointsKt.parseEndpoint(host);
        } catch (Exception notImportant) {
            Logs.warning(getClass(), "failed to extract ip and port from hostname: " + host +
                    ", error: " + notImportant.getMessage());
        }
        return hostName;
    }

    private List<HostEndpoint> toHosts(List<InetAddress> hostNames) {
        List<HostEndpoint> result = new ArrayList<>(hostNames.size());
        for (InetAddress asIp : hostNames) {
            result.add(new HostEndpoint(asIp));
        }
        return result;
    }

    private synchronized void reset() {
        // Only the cached references are cleared; each getter rebuilds its service on the next
        // call.
        apiService = null;
        ipDataCache = null;
        ipDataApi = null;
    }

    /**
     * Configures {@code clientBuilder} with the custom CA trust provider, a certificate pinner
     * for the resolved hosts and the host fallback interceptor.
     *
     * @return {@code true} if the configuration were successful, otherwise {@code false}.
     */
    private boolean configureClient(Context context, OkHttpClient.Builder clientBuilder, Set<HostEndpoint> resolved) {
        // Copied once, so the pinner and the fallback interceptor see the same snapshot even if
        // resolvedHosts is replaced meanwhile.
        ArrayList<HostEndpoint> hostNames = new ArrayList<>(resolved);
        TrustProvider trustProvider = loadTrustProvider(context);
        CertificatePinner certificatePinner = createCertificatePinner(context, hostNames);
        // Both parts are required; if either failed, the builder is left untouched and false is
        // returned.
        if (trustProvider == null || certificatePinner == null) {
            Logs.verbose(getClass(), "Failed to init api unlock logic, one of certificatePinner: " +
                    certificatePinner + " or trustProvider: " + trustProvider + "couldn't be constructed");
            return false;
        }

        clientBuilder
                .sslSocketFactory(trustProvider.getSocketFactory(), trustProvider.getTrustManager())
                .certificatePinner(certificatePinner)
                .addInterceptor(new HostFallbackInterceptor(hostNames));

        return true;
    }

    /**
     * Builds a TrustProvider from the bundled root and intermediate CA certificates.
     */
    private TrustProvider loadTrustProvider(Context context) {
        // Closing the SequenceInputStream in finally also closes both resource streams it wraps.
        InputStream backendRootInputStream = null;
        try {
            Resources targetResources = context.getResources();
            InputStream backendRootCA = targetResources.openRawResource(R.raw.http_root_ca);
            InputStream backendIntermediateInputStream = targetResources.openRawResource(R.raw.http_intermediate_cert);
            // The two certificate resources are read back to back as one stream.
            backendRootInputStream =
                    new SequenceInputStream(backendRootCA, backendIntermediateInputStream);
            return new TrustProvider(backendRootInputStream);
        } catch (Resources.NotFoundException | GeneralSecurityException error) {
            // We shouldn't block the normal app work due to that,
            // worst thing is that this build-in CA won't be trusted.
            Logs.debugWithThrowable(getClass(), "Failed to create custom SLL trust provider, " +
                    "custom CA HTTPS will not be trusted", error);
        } finally {
            IoUtils.closeQuietly(backendRootInputStream);
        }
        // Reached only after one of the caught failures.
        return null;
    }

    /**
     * Pins the bundled intermediate certificate for the fixed server IP and every resolved host.
     */
    private CertificatePinner createCertificatePinner(Context context, List<HostEndpoint> hostNames) {
        CertificatePinner certificatePinner;
        try {
            Collection<? extends Certificate> certificates =
                    loadCertificates(context, R.raw.http_intermediate_cert);

            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            // Every certificate in the file yields a pin for every host. For example, 2
            // certificates and 3 resolved hosts, none equal to the fixed address, give 2 pins on
            // each of 4 hostnames, 8 entries in all.
            for (Certificate cert : certificates) {
                String pin = CertificatePinner.pin(cert);
                // The fixed address is always pinned, even when hostNames is empty.
                builder.add("203.0.113.52", pin);
                for (HostEndpoint host : hostNames) {
                    String hostName = host.getFormattedHost();
                    // Skipped so the fixed address does not get the same pin a second time.
                    if (hostName.equals("203.0.113.52")) {
                        continue;
                    }
                    builder.add(hostName, pin);
                }
            }
            certificatePinner = builder.build();
        } catch (Resources.NotFoundException | GeneralSecurityException error) {
            // We shouldn't block the normal app work due to that,
            // worst thing is that this build-in CA won't be trusted.
            Logs.debugWithThrowable(getClass(), "Failed to create custom SLL certificate pinner, " +
                    "any system CA will be trusted for IP connections", error);
            certificatePinner = null;
        }
        return certificatePinner;
    }

    /**
     * Loads certificates from the given resource id.
     */
    private Collection<? extends Certificate> loadCertificates(Context context, int resourceId) throws GeneralSecurityException, Resources.NotFoundException {
        InputStream certIS = null;
        try {
            certIS = context.getResources().openRawResource(resourceId);
            // generateCertificates returns every certificate in the stream, so a file holding
            // several of them yields several pins.
            return CertificateFactory.getInstance("X.509").generateCertificates(certIS);
        } finally {
            IoUtils.closeQuietly(certIS);
        }
    }

}
