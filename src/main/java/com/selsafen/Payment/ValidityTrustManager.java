/*
 * Trust manager used by PaymentSslSocketFactory that accepts a server chain only if its first
 * certificate is within its validity dates and the platform's default X.509 trust manager also
 * accepts the chain. Any failure, including an empty chain or a missing default manager, becomes
 * one CertificateException with a fixed message, so the underlying cause is not kept.
 */
package com.selsafen.Payment;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ValidityTrustManager implements X509TrustManager {

    final PaymentSslSocketFactory factory;

    ValidityTrustManager(PaymentSslSocketFactory ssf) {
        factory = ssf;
    }

    final public void checkClientTrusted(X509Certificate ax509certificate[], String s) {
    }

    final public void checkServerTrusted(X509Certificate ax509certificate[], String s) throws CertificateException {
        try {
            ax509certificate[0].checkValidity();
            defaultTrustManager().checkServerTrusted(ax509certificate, s);
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }
    }

    // Platform trust manager used to verify the server's certificate chain.
    private static X509TrustManager defaultTrustManager() throws Exception {
        // A new default factory is built on each check, and init with a null KeyStore makes it use
        // the system's trusted certificates.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new CertificateException("No default trust manager.");
    }

    final public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
