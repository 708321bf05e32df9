/*
 * Adds the current auth token and its expiry time as request parameters, then passes the request
 * on down the interceptor chain.
 */
package app.network2;

import com.huawei.location.lite.common.http.exception.AuthException;

import app.httpauth.AuthManager;
import app.httpauth.AuthToken;
import app.httpcore.HttpInterceptor;
import app.httpcore.HttpResponse;
import app.httprequest.HttpRequest;

public class AuthInterceptor implements HttpInterceptor {
    private HttpRequest addAuthParams(HttpRequest builder) {
        AuthToken config = AuthManager.getInstance().getAuthToken();
        // With no token, the request goes on unchanged instead of failing here.
        if(config == null) return builder;
        // Both values are sent as strings, with expireTime in its decimal form.
        return builder.newBuilder().addParam("expireTime", String.valueOf(config.getExpireTime())).addParam("token", config.getToken()).build();
    }

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws AuthException {
        HttpRequest builder = addAuthParams(chain.request());
        return chain.proceed(builder);
    }
}
