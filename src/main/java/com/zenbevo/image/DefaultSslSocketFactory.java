/*
 * Builds an SSLSocketFactory whose trust decisions come from the platform default trust managers.
 */
package com.zenbevo.image;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class DefaultSslSocketFactory {

    public static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory ssfFactory;
        try {
            // Asks for a context by the "SSL" protocol name; the provider chooses the concrete
            // protocol versions.
            SSLContext sc = SSLContext.getInstance("SSL");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform default trust store.
            tmf.init((java.security.KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // Null key managers mean no client certificate is offered, and the SecureRandom seeds
            // the handshakes.
            sc.init(null, trustManagers, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm, is rethrown unchecked, so callers need no
            // try block.
            throw new RuntimeException(e);
        }
        return ssfFactory;
    }
}
