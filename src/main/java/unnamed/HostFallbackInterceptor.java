/*
 * Sends each request to the host that last succeeded, and on failure retries on the base host,
 * then on each alternative endpoint in list order, then on a fixed IP as a last resort. Each
 * attempt rewrites only the host and port of the original URL. The first host to return a 2xx
 * response becomes activeHost, which is shared across calls, so later requests start there.
 * Failures are IOExceptions and non-2xx responses. An IOException caused by an
 * IllegalStateException stops the remaining fallbacks and is rethrown.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

import com.core.androidclient.util.Logs;

import java.io.IOException;
import java.util.List;

public class HostFallbackInterceptor implements Interceptor {
    private static final HostAddress baseHost = new HostAddress("backend.example", null);
    private final List<HostEndpoint> alternativeHosts;

    /**
     * Starts at baseHost and changes only in executeWithHost, when a different host returns 2xx.
     */
    private HostAddress activeHost = baseHost;

    public HostFallbackInterceptor(List<HostEndpoint> alternativeHosts) {
        this.alternativeHosts = alternativeHosts;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;

        try {
            // Any IOException here, whatever its cause, counts as a failed response so that the
            // fallback sequence still runs.
            response = executeWithHost(activeHost, chain);
        } catch (IOException e) {
            // act as not success
        }

        if (!isSuccessful(response)) {
            Logs.info(getClass(), "API host " + activeHost + "seems to be locked, trying other options");
            // Skips the base host retry when the failed attempt was already the base host.
            if (!activeHost.equals(baseHost)) {
                Logs.debug(getClass(), "Last non-base host failed, trying base host now: backend.example");
                try {
                    response = executeWithHost(baseHost, chain);
                } catch (IOException e) {
                    if (e.getCause() instanceof IllegalStateException) {
                        // an IllegalStateException stops further attempts
                        throw e;
                    }
                }

                if (isSuccessful(response)) {
                    return response;
                }
            }

            if (!alternativeHosts.isEmpty()) {
                Logs.debug(getClass(), "Trying to reach : backend.example via alternative hosts: " + alternativeHosts);
            }

            // Hosts are tried in list order; with an empty list, control goes straight to the
            // hardcoded address.
            for (HostEndpoint alternativeHost : alternativeHosts) {
                Logs.debug(getClass(), "Trying host: " + alternativeHost);
                try {
                    response = executeWithHost(new HostAddress(alternativeHost), chain);
                } catch (IOException e) {
                    if (e.getCause() instanceof IllegalStateException) {
                        // an IllegalStateException stops further attempts
                        throw e;
                    }
                }

                if (isSuccessful(response)) {
                    return response;
                }
            }
            // list of hosts end, trying hardcoded one
            Logs.info(getClass(), "Life is pain, last resort is hardcoded IP: 203.0.113.10");
            // This result is returned whether it succeeded or not, and any IOException it throws
            // reaches the caller.
            response = executeWithHost(new HostAddress("203.0.113.10", null), chain);
        }

        // Reached with the first response when it succeeded, or with the last-resort response.
        return response;
    }

    private Response executeWithHost(HostAddress host, Chain chain) throws IOException, IllegalStateException {
        Request origRequest = chain.request();
        HttpUrl oldUrl = origRequest.url();
        // When port is null, the default for the scheme is used (443 for https, 80 for http), so
        // an endpoint port only matters when it is set.
        HttpUrl newUrl = oldUrl
                .newBuilder()
                .host(host.hostname)
                .port(host.port != null ? host.port : HttpUrl.defaultPort(oldUrl.scheme()))
                .build();

        Request newActiveRequest = origRequest.newBuilder().url(newUrl).build();
        try {
            Response newResponse = chain.proceed(newActiveRequest);
            if (newResponse.isSuccessful()) {
                // The equality check skips reassigning and logging when the current active host
                // succeeds again.
                if (!host.equals(activeHost)) {
                    Logs.debug(getClass(), "Host: " + host + " succeed, cool, remember it for next tries");
                    activeHost = host;
                }
            } else {
                Logs.warning(getClass(), "Network request to " + newActiveRequest + " failed: " + newResponse.code());
            }
            return newResponse;
        } catch (IOException ioe) {
            logFailure(newActiveRequest, ioe);
            throw ioe;
        } catch (IllegalStateException ise) {
            logFailure(newActiveRequest, ise);
            // Wrapping the exception satisfies the IOException-only signature and lets intercept
            // detect it through getCause.
            throw new IOException(ise);
        }
    }

    private void logFailure(Request origRequest, Exception e) {
        Logs.warning(getClass(), "Network request to " + origRequest + " failed: " + e.getClass().getName() + ": " + e.getMessage());
    }

    private boolean isSuccessful(Response response) {
        return response != null && response.isSuccessful();
    }

    /**
     * Holds a hostname and an optional port; equality compares both, and a null port equals only
     * another null port.
     */
    private static class HostAddress {
        private final String hostname;
        private final Integer port;

        private HostAddress(String hostname, Integer port) {
            this.hostname = hostname;
            this.port = port;
        }

        private HostAddress(HostEndpoint address) {
            this.hostname = address.getFormattedHost();
            this.port = address.getPort();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HostAddress that = (HostAddress) o;

            if (!hostname.equals(that.hostname)) return false;
            return port != null ? port.equals(that.port) : that.port == null;

        }

        @Override
        public int hashCode() {
            int result = hostname.hashCode();
            result = 31 * result + (port != null ? port.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "HostAdapter{" +
                    "hostname='" + hostname + '\'' +
                    ", port=" + port +
                    '}';
        }
    }
}
