package httpfilter;

import httplogging.HttpRequest;

/**
 * Changes how LoggingInterceptor logs a request header: a header it matches is logged as
 * transform gives it back, or not at all when transform gives null.
 */
public interface RequestFilter {
    HttpRequest transform(HttpRequest request);

    boolean matches(HttpRequest request);
}
