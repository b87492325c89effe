/*
 * Call factory that lets a request choose its own target URL through a "BaseUrlName" header before
 * handing the request to a wrapped factory. On Lollipop and later, the header value replaces the
 * request URL outright. On older versions, the request's own URL with "https" swapped for "http"
 * is used, and the header is only a fallback if that URL fails to parse. When no URL can be built,
 * the request passes through unchanged.
 */
package app.network;

import android.os.Build;

import okhttp3.Request;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.HttpUrl;

public abstract class BaseUrlInterceptor implements okhttp3.Call.Factory {
    /**
     * The factory that creates the real calls; ApiClient passes the shared OkHttpClient.
     */
    public final okhttp3.Call.Factory delegate;

    public BaseUrlInterceptor(okhttp3.Call.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public okhttp3.Call newCall(Request request) {
        // newBuilder copies every header, so this header is still on the rebuilt request and is
        // sent along to the server.
        String newHost = request.header("BaseUrlName");
        if (newHost != null) {
            HttpUrl originalUrl = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    originalUrl = HttpUrl.get(new URL(request.url().toString().replace("https", "http")));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Fall back to the URL given in the header
                    try {
                        originalUrl = HttpUrl.get(new URL(newHost));
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                try {
                    // The whole header value becomes the URL, so it must be a full absolute URL;
                    // the path and query of the original request are dropped.
                    originalUrl = HttpUrl.get(new URL(newHost));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Null here means every parse attempt failed, so the original request is sent
            // unchanged below.
            if (originalUrl != null) {
                Request.Builder builder = request.newBuilder();
                builder.url(originalUrl);
                request = builder.build();
                return delegate.newCall(request);
            }
        }
        return delegate.newCall(request);
    }
}
