/*
 * Builds Retrofit services on top of one shared OkHttp client. createRetrofit wraps that client in
 * a BaseUrlInterceptor call factory, so a request header can redirect its URL, and adds RxJava2
 * call adaptation and Gson conversion. getHttpClient builds the client once under the class lock,
 * with 15-second timeouts, TLS checked by a SystemTrustManager, the HostVerifier instance,
 * redirect following, HTTP/1.1 only and two application interceptors. Every Retrofit made here
 * therefore shares one connection pool and the same headers and error logging.
 */
package app.network;

import android.os.Build;

import app.base.util.HostVerifier;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.internal.Util;
import okhttp3.internal.tls.CertificateChainCleaner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Stays null until the first getHttpClient call; after that, every caller gets this same
     * instance.
     */
    public static OkHttpClient httpClient;

    public Retrofit createRetrofit(String baseUrl) {
        // Pre-Lollipop devices are sent over plain HTTP
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            baseUrl = baseUrl.replace("https", "http");
        okhttp3.Call.Factory delegate = getHttpClient();
        // BaseUrlInterceptor is abstract even though it implements newCall itself, so the empty
        // anonymous subclass is what allows it to be instantiated.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                 .callFactory(new BaseUrlInterceptor(delegate) {
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Being synchronized makes the null check and the build atomic, so threads that race on the
     * first call cannot build two clients; later calls still take the lock but return the cached
     * client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            List<ConnectionSpec> connectionSpecs = new ArrayList<>();
            connectionSpecs.add(ConnectionSpec.MODERN_TLS);
            connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
            connectionSpecs.add(ConnectionSpec.CLEARTEXT);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // callTimeout bounds the whole call, including redirects and retries, while the read
            // and connect timeouts apply to each single operation.
            builder.callTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);

            SSLSocketFactory sslSocketFactory = null;
            try {
                TrustManager[] trustManagers = new TrustManager[]{
                        createTrustManager(),
                };
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                // Passing null key managers means no client certificate is offered; server trust
                // comes only from the array above.
                sslContext.init(null, trustManagers, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // OkHttp's sslSocketFactory overload also takes the X509TrustManager that backs the
            // factory; createTrustManager returns null on failure, which the checks below turn
            // into an immediate error.
            X509TrustManager trustManager = createTrustManager();
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            builder.sslSocketFactory(sslSocketFactory, trustManager);

            HostVerifier hostVerifier = HostVerifier.instance;
            if (hostVerifier == null) {
                throw new NullPointerException("hostnameVerifier == null");
            }
            builder.hostnameVerifier(hostVerifier);
            builder.followRedirects(true);
            builder.followSslRedirects(true);
            builder.connectionSpecs(connectionSpecs);
            // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated even when a server supports
            // it.
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            // Interceptors run in the order they are added, so HeaderInterceptor rewrites the
            // request first and ErrorLogInterceptor then logs the rewritten URL.
            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            builder.addInterceptor(headerInterceptor);
            ErrorLogInterceptor interceptor = new ErrorLogInterceptor();
            builder.addInterceptor(interceptor);
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Any exception from the SystemTrustManager constructor is swallowed and null is returned, so
     * callers must check the result.
     */
    private static X509TrustManager createTrustManager() {
        X509TrustManager trustManager = null;
        try {
            trustManager = new SystemTrustManager();
        } catch (Exception e) {
        }
        return trustManager;
    }
}
