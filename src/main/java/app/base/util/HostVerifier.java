package app.base.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname check for the app's HTTP client: exactly the platform's default verifier.
 */
public class HostVerifier implements HostnameVerifier {
    public static HostVerifier instance = new HostVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
