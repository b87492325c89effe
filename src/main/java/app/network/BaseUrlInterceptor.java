package app.network;

import android.os.Build;

import g.z;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.HttpUrl;

public abstract class BaseUrlInterceptor implements g.e_2.a_2 {
    public final g.e_2.a_2 delegate;

    public BaseUrlInterceptor(g.e_2.a_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public g.e_2 a(z request) {
        String newHost = request.c_4.a("BaseUrlName");
        if (newHost != null) {
            HttpUrl originalUrl = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    originalUrl = HttpUrl.a(new URL(request.a.i.replace("https", "http")));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Fall back to the URL given in the header
                    try {
                        originalUrl = HttpUrl.a(new URL(newHost));
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                try {
                    originalUrl = HttpUrl.a(new URL(newHost));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            if (originalUrl != null) {
                z.a_2 builder = new z.a_2(request);
                builder.a(originalUrl);
                request = builder.a();
                return delegate.a(request);
            }
        }
        return delegate.a(request);
    }
}
