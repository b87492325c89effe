/*
 * Adds a fixed set of device, version, time and language headers to each request and rewrites the
 * scheme, host and port of its URL. The target comes from the request URL, downgraded on
 * pre-Lollipop devices, unless the APIBASEURL preference parses as a URL, in which case the
 * preference wins. The path and query always come from the original request. If anything other
 * than an IOException goes wrong while the request is built, the untouched original request is
 * sent instead.
 */
package app.network;

import android.os.Build;

import app.reader.util.AppUtils;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

import okhttp3.HttpUrl;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        try {
            Request.Builder builder = originalRequest.newBuilder();
            builder.header("m2", AppUtils.getDeviceId());
            builder.header("device_id", AppUtils.getDeviceId());
            builder.header("Keep-Alive", "300");
            // Unix time in whole seconds, truncated: for example, 5,999 ms gives "5".
            builder.header("ts", (System.currentTimeMillis() / 1000) + "");
            builder.header("Connection", "Keep-Alive");
            builder.header("Cache-Control", "no-cache");
            builder.header("app_name", "androidx.multidex");
            builder.header("phone_md", Build.MODEL);
            builder.header("vc", AppUtils.getVersionCode());
            builder.header("vn", AppUtils.getVersionName());
            builder.header("channel", "def_channel");
            builder.header("language", LanguageUtils.language);
            builder.method(originalRequest.method(), originalRequest.body());
            HttpUrl originalUrl = originalRequest.url();
            HttpUrl url = originalUrl;
            // Pre-Lollipop devices are sent over plain HTTP
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                url = HttpUrl.parse(originalUrl.url().toString().replace("https", "http"));
            // When PrefStore key APIBASEURL holds a base URL (e.g. the stand-in server), it supplies scheme, host and port
            HttpUrl base = HttpUrl.parse(PrefStore.getInstance().getString("APIBASEURL", ""));
            // When the preference is not an http or https URL, parse returns null and url keeps
            // the value worked out above.
            if (base != null)
                url = base;
            // Starting from originalUrl rather than url keeps the original path, query and
            // fragment; only the three parts below come from url.
            HttpUrl.Builder urlBuilder = originalUrl.newBuilder();
            urlBuilder.scheme(url.scheme());
            urlBuilder.host(url.host());
            // Copying the port keeps a non-default port, such as 8080 in the preferred base,
            // instead of falling back to the scheme's default.
            urlBuilder.port(url.port());
            builder.url(urlBuilder.build());
            return chain.proceed(builder.build());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return chain.proceed(originalRequest);
        }
    }
}
