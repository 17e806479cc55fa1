/*
 * Passes each request down the chain and reports any exception thrown there to errorReporter, then
 * rethrows it. A non-2xx response is reported with its body text and status code. The body is read
 * fully into a string, so the response returned carries a new body built from that string.
 */
package unnamed;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;

import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.net.exceptions.HttpServiceException;

import java.io.IOException;

/**
 * Interceptor which reports to {@link TrackerBroadcaster}
 * any network exception or failure response
 */
public class ResponseErrorInterceptor implements Interceptor {

    /**
     * Set by the members injector in the constructor.
     */
    TrackerBroadcaster errorReporter;

    /**
     * The context must be the BaseApplication instance, otherwise the cast throws
     * ClassCastException.
     */
    public ResponseErrorInterceptor(Context context) {
        ((BaseApplication) context).getAppComponent().inject(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            reportException(chain, e);
            throw e;
        }

        // Reading consumes the one-shot body and loads it fully into memory, which is why it is
        // rebuilt below.
        String bodyString = response.body().string();
        if (!response.isSuccessful()) {
            reportServerFailure(chain, bodyString, response.code());
        }
        // The rebuilt body keeps the original content type so later parsing is unchanged.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), bodyString)).build();
    }

    private void reportException(Chain chain, Exception e) {
        errorReporter.onError(
                chain.request().url().toString(),
                e,
                null);
    }

    private void reportServerFailure(Chain chain, String bodyString, int code) {
        HttpServiceException exception = new HttpServiceException(
                "Network request was success, but server responded with failure: " + bodyString);
        errorReporter.onError(
                chain.request().url().toString(),
                exception,
                code);
    }
}
