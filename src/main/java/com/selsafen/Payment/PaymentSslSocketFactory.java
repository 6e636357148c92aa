/*
 * Socket factory for the HTTP client that creates its sockets from its own TLS context instead of
 * the parent's, so every connection it opens is checked by ValidityTrustManager. The truststore
 * passed in reaches only the parent constructor, and both createSocket methods go through
 * sslContext.
 */
package com.selsafen.Payment;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class PaymentSslSocketFactory extends SSLSocketFactory {

    SSLContext sslContext;

    public PaymentSslSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");
        final PaymentSslSocketFactory sslFactory = this;
        final TrustManager trustManager = new ValidityTrustManager(sslFactory);
        final TrustManager[] trustManagers = new TrustManager[]{trustManager};
        // Null key managers and a null random source leave those choices to the provider; only the
        // trust manager is supplied here.
        sslContext.init(null, trustManagers, null);
    }

    final public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * Layers TLS over an existing socket for host and port; autoClose closes the underlying socket
     * with the new one.
     */
    final public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
