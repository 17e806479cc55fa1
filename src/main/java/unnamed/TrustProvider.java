/*
 * Builds TLS trust from the CA certificates in a stream: it loads them into an empty keystore,
 * makes trust managers from it, and gets an SSLContext socket factory. Callers take the socket
 * factory and its matching trust manager together.
 */
package unnamed;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS trust built only from the CA certificates in the given stream.
 */
public class TrustProvider {
    private final X509TrustManager trustManager;
    private final SSLSocketFactory socketFactory;

    public TrustProvider(InputStream certificates) throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // A keystore must be loaded before entries can be set; null input gives an empty one.
            keyStore.load(null, null);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        int index = 0;
        // Reads every certificate in the stream; malformed data throws CertificateException. The
        // stream is not closed here.
        for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(certificates)) {
            // Aliases are ca0, ca1 and so on, e.g. three certificates give ca0 to ca2 and leave
            // index at 3.
            keyStore.setCertificateEntry("ca" + index++, certificate);
        }
        // An empty stream would give trust that rejects every server, so it fails here instead.
        if (index == 0) {
            throw new GeneralSecurityException("no certificates");
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        TrustManager[] trustManagers = factory.getTrustManagers();
        // The cast assumes the first manager is an X509TrustManager.
        trustManager = (X509TrustManager) trustManagers[0];
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate; a null random source uses the default.
        sslContext.init(null, trustManagers, null);
        socketFactory = sslContext.getSocketFactory();
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
