/*
 * Sends analytics events to a collection server as JSON POST requests on a background executor.
 * send wraps an event in a SendEventTask and submits it, and the task calls back into the outer
 * sendEvent. sendEvent builds the body from the host, the visitor session's cookie and properties,
 * the device info and the event's own properties, then posts it to the configured URL. The result
 * is true only when the server answers 201 Created. Each task reads whichever session is current
 * when it runs, so setSession affects sends that are still queued.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    final private String host;
    /**
     * Sent only in each request body as the "timeout" field.
     */
    private long timeoutMillis = 30000L;
    private boolean enabled = false;
    final private ClientInfo deviceInfo;
    private String url  = null;
    private String referer = null;
    private String device = null;

    private VisitorSession session = null;

    private final ExecutorService executor;



    private static final String TAG = EventTracker.class.getName();

    EventTracker(final ExecutorService executor, final String host, final VisitorSession session, final ClientInfo deviceInfo, final String url) {
        this.executor = executor;
        this.session = session;
        this.deviceInfo = deviceInfo;
        this.host = host;
        this.url = url;
    }

    /**
     * Returns a Future that yields the send result, or null when the executor rejects the task, so
     * callers must check for null before calling get.
     */
    public Future<Boolean>  send(final TrackEvent event) {
        final SendEventTask task = new SendEventTask(event);
        Future<Boolean> future = null;

        try {
            future = executor.submit(task);
        } catch(final Exception e) {
            // A rejected task leaves the result null
        }
        return future;
    }

    /**
     * Runs on the executor thread and returns the Boolean from the outer sendEvent as the Object
     * result that the Future<Boolean> in send exposes.
     */
    class SendEventTask implements Callable {
        TrackEvent event = null;
        public SendEventTask(final TrackEvent event) {
            this.event = event;
        }

        @Override
        public Object call() throws Exception {
            return sendEvent();
        }

        public Boolean sendEvent() {
            return EventTracker.this.sendEvent(event);
        }
    }//SendEventTask

    private boolean sendEvent(final TrackEvent event) {
        final JSONObject json = new JSONObject();

        /* Create JSON request body */
        try {
            json.put("host", getHost());
            json.put("timestamp", System.currentTimeMillis());
            // The session is read when the task runs, not when send was called, so a setSession in
            // between changes which cookie is sent.
            json.put("cookie", getSession().getCookie());
            json.put("screen", deviceInfo.getScreenResolution());
            json.put("browser", deviceInfo.getAppVersionString());
            json.put("app", "android");
            json.put("response", "xml");
            json.put("os", "android");
            json.put("timeout",timeoutMillis);
            json.put("event", event.getEventName());
            if(referer != null) {
                json.put("referer", referer);
            }
            if(device != null) {
                json.put("device",device );
            }

            // Visitor properties get a "cv_" prefix and event properties a "ce_" prefix, so a
            // session property plan=pro is sent as "cv_plan":"pro".
            for(final Map.Entry<String, String> property : session.getProperties().entrySet()) {
                json.put("cv_"+property.getKey(), property.getValue());
            }

            for(final Map.Entry<String, String> property : event.getProperties().entrySet()) {
                json.put("ce_"+property.getKey(), property.getValue());
            }
        } catch (JSONException e) {
            // On a JSON failure the request still goes out with whatever fields were added before
            // the error.
            Log.e(TAG, "Can`t create JSON object", e);
        }

        boolean isSuccess = false;
        BufferedOutputStream os = null;
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = ((HttpURLConnection) new URL(url).openConnection());
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The length is the byte count of the same toString().getBytes() conversion written
            // below, so the declared length matches the body exactly; changing one conversion
            // requires changing the other.
            urlConnection.setFixedLengthStreamingMode(json.toString().getBytes().length);
            urlConnection.setRequestProperty("User-Agent", deviceInfo.getUserAgent());
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json");

            urlConnection.connect();

            os = new BufferedOutputStream(urlConnection.getOutputStream());
            os.write(json.toString().getBytes());
            os.flush();

            // Read the response
            is = urlConnection.getInputStream();
            // getInputStream above throws for a status of 400 or above, so those responses end in
            // the catch below; only other statuses than 201 reach the logging branch.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                isSuccess = true;
            } else {
                Log.d(TAG, readResponseBody(urlConnection));
            }
        } catch (Exception e) {
            Log.e(TAG, "Can`t sent request to server", e);
        } finally {
            if(os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return isSuccess;
    }

    /**
     * Reads only the first line of the response, from the input stream for a 2xx status and the
     * error stream otherwise, and URL-decodes it as UTF-8, so a line "a%20b" returns "a b". An
     * empty body or an IOException yields an empty string.
     */
    private String readResponseBody(HttpURLConnection httpConnection){
        StringBuilder builder = new StringBuilder();

        try {
            BufferedReader in = null;
            if ( 200 <= httpConnection.getResponseCode() && httpConnection.getResponseCode() <= 299 ) {
                in = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
            } else {
                in = new BufferedReader(new InputStreamReader(httpConnection.getErrorStream()));
            }
            final String line = in.readLine();

            if (line != null) {
                builder.append(line);
                return URLDecoder.decode(builder.toString(), "UTF-8");
            }
        } catch (IOException e) {
            Log.d(TAG, "Can`t parse server response", e);;
        }

        return builder.toString();
    }

    public String getHost() {
        return host;
    }

    public VisitorSession getSession() {
        return session;
    }

    public void setSession(VisitorSession session) {
        this.session = session;
    }

}
