package app.network;

import android.os.Build;

import app.base.util.AppUtils;
import app.prefs.LanguageUtils;

import g.b0;
import g.u;
import g.z;

import java.io.IOException;

import okhttp3.HttpUrl;

public class HeaderInterceptor implements u {
    @Override
    public b0 intercept(a_2 chain) throws IOException {
        z originalRequest = chain.request();
        try {
            z.a_2 builder = originalRequest.c();
            builder.a("m2", AppUtils.getDeviceId());
            builder.a("device_id", AppUtils.getDeviceId());
            builder.a("Keep-Alive", "300");
            builder.a("ts", (System.currentTimeMillis() / 1000) + "");
            builder.a("Connection", "Keep-Alive");
            builder.a("Cache-Control", "no-cache");
            builder.a("app_name", "androidx.multidex");
            builder.a("phone_md", Build.MODEL);
            builder.a("vc", AppUtils.getVersionCode());
            builder.a("vn", AppUtils.getVersionName());
            builder.a("channel", "def_channel");
            builder.a("language", LanguageUtils.language);
            builder.a(originalRequest.b, originalRequest.d);
            HttpUrl originalUrl = originalRequest.a;
            HttpUrl url = originalUrl;
            // Pre-Lollipop devices are sent over plain HTTP
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                url = HttpUrl.d(originalUrl.i().toString().replace("https", "http"));
            HttpUrl.Builder urlBuilder = originalUrl.f();
            urlBuilder.c(url.a);
            urlBuilder.b(url.d);
            urlBuilder.a(url.e);
            builder.a(urlBuilder.a());
            return chain.proceed(builder.a());
        } catch (Exception e) {
            return chain.proceed(originalRequest);
        }
    }
}
