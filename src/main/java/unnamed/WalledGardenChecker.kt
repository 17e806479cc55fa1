package unnamed

import com.core.androidclient.util.Logs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

open class WalledGardenChecker : WalledGardenDetector {
    private val urls = arrayOf("https://clients3.google.com/generate_204")
    private val timeoutMs = 5_000

    /**
     * Available as soon as any URL answers without a portal. An empty list never reports available.
     */
    override fun isAvailable(): Boolean = urls.indices.find { !checkUrl(urls[it]) } != null

    protected fun checkUrl(urlStr: String): Boolean {
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(urlStr)
            urlConnection = url.openConnection() as HttpURLConnection
            // A portal's redirect then shows as its own response code, not the target page.
            urlConnection.instanceFollowRedirects = false
            urlConnection.connectTimeout = timeoutMs
            urlConnection.readTimeout = timeoutMs
            urlConnection.useCaches = false
            // Reading the stream sends the request. An HTTP error status throws here and counts as
            // limited.
            urlConnection.inputStream
            // a 204 or an empty response means there's no captive portal
            return !(urlConnection.responseCode == HttpURLConnection.HTTP_NO_CONTENT || urlConnection.contentLength <= 0)
        } catch (e: IOException) {
            Logs.warning(javaClass, "failed to perform walled garden request, probably network is limited: $e")
            // Any I/O failure, including a 5000 ms timeout, counts as limited.
            return true
        } finally {
            urlConnection?.disconnect()
        }
    }
}
