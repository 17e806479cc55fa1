// Stand-in for the Firebase backend connection: reads JSON from the stub API server named by the system
// property stub.server ("host:port") over HTTPS, trusting only the project's own CA chain in res/raw.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.calrator.androidstandaloneclient.R;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import unnamed.TrustProvider;

public final class StubBackend {
    /**
     * Maps private fields too and skips unknown JSON keys; Firebase's own mapper uses only public
     * fields and getters or setters.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static SSLSocketFactory sockets;

    public static Context app() {
        return ActivityThread.currentApplication();
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Reads https://<stub.server>/<path> on a background thread; the answer or error arrives on the main thread. */
    public static void get(String path, Consumer<JsonNode> onValue, Consumer<Exception> onError) {
        // One read per call; unlike Firebase value listeners, which also get every later change,
        // nothing more arrives after this answer.
        new Thread(() -> {
            try {
                JsonNode value = read(path);
                onMain(() -> onValue.accept(value));
            } catch (Exception e) {
                onMain(() -> onError.accept(e));
            }
        }).start();
    }

    private static JsonNode read(String path) throws Exception {
        String server = System.getProperty("stub.server");
        if (server == null) throw new IOException("no stub.server set");
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://" + server + "/" + path).openConnection();
        c.setSSLSocketFactory(sockets());
        if (c.getResponseCode() == 404) return NullNode.getInstance();
        try (InputStream in = c.getInputStream()) {
            return MAPPER.readTree(in);
        }
    }

    private static synchronized SSLSocketFactory sockets() throws Exception {
        if (sockets == null) {
            Resources res = app().getResources();
            try (InputStream certificates = new SequenceInputStream(res.openRawResource(R.raw.http_root_ca),
                    res.openRawResource(R.raw.http_intermediate_cert))) {
                sockets = new TrustProvider(certificates).getSocketFactory();
            }
        }
        return sockets;
    }
}
