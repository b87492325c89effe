package app.network;

import android.os.Build;

import app.base.util.HostVerifier;

import g.l;
import g.x;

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
    public static x httpClient;

    public Retrofit createRetrofit(String sorceUrl) {
        // Pre-Lollipop devices are sent over plain HTTP
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            sorceUrl = sorceUrl.replace("https", "http");
        g.e_2.a_2 cof = getHttpClient();
        return new Retrofit.Builder()
                .baseUrl(sorceUrl)
                 .callFactory(new BaseUrlInterceptor(cof) {
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient())
                .build();
    }

    public static synchronized x getHttpClient() {
        if (httpClient == null) {
            List<l> connectionSpecs = new ArrayList<>();
            connectionSpecs.add(l.f);
            connectionSpecs.add(l.g_3);
            connectionSpecs.add(l.h);
            x.b_2 builder = new x.b_2();
            builder.x_2 = Util.checkDuration("timeout", 15L, TimeUnit.SECONDS);
            builder.z = Util.checkDuration("timeout", 15L, TimeUnit.SECONDS);
            builder.y = Util.checkDuration("timeout", 15L, TimeUnit.SECONDS);
            builder.w = true;

            SSLSocketFactory sslSocketFactory = null;
            try {
                TrustManager[] trustManagers = new TrustManager[]{
                        TrustManager(),
                };
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            X509TrustManager trustManager = TrustManager();
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            builder.m = sslSocketFactory;
            builder.n_2 = CertificateChainCleaner.get(trustManager);

            HostVerifier hostVerifier = HostVerifier.instance;
            if (hostVerifier == null) {
                throw new NullPointerException("hostnameVerifier == null");
            }
            builder.o = hostVerifier;
            builder.v = true;
            builder.u = true;
            builder.d = Util.immutableList(connectionSpecs);
            builder.a(Collections.singletonList(Protocol.HTTP_1_1));
            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            builder.e.add(headerInterceptor);
            ErrorLogInterceptor interceptor = new ErrorLogInterceptor();
            builder.e.add(interceptor);
            httpClient = new x(builder);
        }
        return httpClient;
    }

    private static X509TrustManager TrustManager() {
        X509TrustManager trustManager = null;
        try {
            trustManager = new SystemTrustManager();
        } catch (Exception e) {
        }
        return trustManager;
    }
}
