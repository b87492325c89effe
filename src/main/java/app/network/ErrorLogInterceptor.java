/*
 * Application interceptor that reports failed requests through AppUtils.logEvent under
 * "url_load_fail". A response outside 200–299 is logged with its status message and returned as it
 * is. An exception is logged with its message and rethrown, so callers still see the same failure.
 */
package app.network;

import app.reader.util.AppUtils;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

public class ErrorLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();
        Response response;
        try {
            response = chain.proceed(originalRequest);
            if (!response.isSuccessful()) {
                AppUtils.logEvent("url_load_fail", "errlog", url + " = " + response.message());
            }
            return response;
        } catch (Exception e) {
            AppUtils.logEvent("url_load_fail", "errlog", url + " = " + e.getMessage());
            throw e;
        }
    }
}
