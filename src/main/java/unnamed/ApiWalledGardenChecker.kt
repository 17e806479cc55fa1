/*
 * Extends the base walled-garden check with an HTTP probe. The network counts as available if the
 * base check passes or a fixed endpoint answers with an empty 204 response. The probe uses the
 * client held by the injected NetworkComponent, and its no-cache and no-store settings keep a
 * cached reply from answering in place of the server.
 */
package unnamed

import com.core.androidclient.util.Logs
import java.net.HttpURLConnection
import okhttp3.CacheControl
import okhttp3.Request

class ApiWalledGardenChecker(private val apiHttpClientFactory: NetworkComponent)
    : WalledGardenChecker() {

    override fun isAvailable(): Boolean {
        // Short-circuits: the HTTP probe runs only when the base check reports the network as not
        // available.
        return super.isAvailable() || isApiReachable()
    }

    /**
     * Returns true only for status 204 with a body length of exactly 0. Any other status, an
     * unknown length (which OkHttp reports as -1) or any exception during the call yields false.
     */
    private fun isApiReachable(): Boolean {
        var isApiReachable = false
        val request = Request.Builder()
                .get()
                .url(checkUrl)
                .cacheControl(CacheControl.Builder()
                        .noCache()
                        .noStore()
                        .build())
                .build()

        try {
            val response = apiHttpClientFactory.client.newCall(request).execute()
            val statusCode = response.code()
            if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                val responseBody = response.body()
                val contentLength = responseBody.contentLength()
                isApiReachable = contentLength == 0L
            }
            response.close()
        } catch (ex: Exception) {
            Logs.warning(javaClass, "Failed perform walled garden check, network is limited: $ex")
        }

        return isApiReachable
    }

    private val checkUrl: String = "https://api.securetunnel.example/generate_204"
}
