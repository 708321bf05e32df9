/*
 * Logs each request's method, URL and headers, then passes it down the OkHttp chain. Afterwards it
 * logs the response code, URL and milliseconds spent waiting. Each header goes through the filters
 * in list order: a match replaces the header, and null drops it from the log.
 */
package httplogging;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import httpfilter.RequestFilter;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method, URL, headers less those the filters drop) and its answer (code, URL,
 * time taken).
 */
public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    private final List<RequestFilter> headerFilters;

    public LoggingInterceptor(Logger logger, List<RequestFilter> headerFilters) {
        this.logger = logger;
        this.headerFilters = headerFilters;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            HttpRequest header = new HttpRequest(headers.name(i), headers.value(i));
            for (RequestFilter filter : headerFilters) {
                // Each filter sees the output of the filters before it. Once one returns null, the
                // later ones are skipped.
                if (header != null && filter.matches(header)) {
                    header = filter.transform(header);
                }
            }
            if (header != null) {
                logger.log(header.getName() + ": " + header.getValue());
            }
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // The response's request may differ from the one sent, for instance after a redirect, so
        // this logs the final URL.
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        return response;
    }
}
