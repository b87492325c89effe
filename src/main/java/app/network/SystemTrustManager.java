/*
 * Wraps the platform's default X509 trust manager. The constructor asks the default
 * TrustManagerFactory, initialised without a KeyStore so it loads the system trust store, for its
 * managers and keeps the first X509TrustManager. Each of the three checks forwards to that manager
 * unchanged. Construction fails with GeneralSecurityException when no X509 manager is offered, and
 * ApiClient.createTrustManager turns that failure into null.
 */
package app.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust store.
 */
public final class SystemTrustManager implements X509TrustManager {
    private final X509TrustManager platformTrustManager;

    public SystemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The cast picks the init(KeyStore) overload over init(ManagerFactoryParameters); a null
        // store means the platform default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // Only the first X509TrustManager is kept; any later ones are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new GeneralSecurityException("No X509TrustManager available");
        }
        platformTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a trusted root, which aborts
        // the TLS handshake.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
