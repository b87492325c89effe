package app.network;

import app.base.util.AppUtils;

import g.b0;
import g.u;
import g.z;

import java.io.IOException;

public class ErrorLogInterceptor implements u {

    @Override
    public b0 intercept(a_2 chain) throws IOException {
        z originalRequest = chain.request();
        String url = originalRequest.a.i;
        b0 response;
        try {
            response = chain.proceed(originalRequest);
            if (!response.d()) {
                AppUtils.logEvent("url_load_fail", "errlog", url + " = " + response.d);
            }
            return response;
        } catch (Exception e) {
            AppUtils.logEvent("url_load_fail", "errlog", url + " = " + e.getMessage());
            return chain.proceed(originalRequest);
        }
    }
}
