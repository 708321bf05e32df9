/*
 * Sends HTTPS requests with HttpURLConnection and turns both results and I/O failures into an
 * ApiResponse. The public get, post (JSON text body) and postForm (URL-encoded body) methods each
 * build a connection through a matching open*Request helper. Every helper calls openConnection,
 * sets the User-Agent and gzip Accept-Encoding, and applies the shared timeouts. Caller headers
 * are applied next, then the connection is opened and any body is written. parseResponse then
 * picks the success or error stream, unwraps gzip and maps the status. IOExceptions become
 * NETWORK_ERROR results, and each request disconnects its connection in a finally block.
 */
package app.network3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.linecorp.linesdk.LineApiError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import api.ApiResponse;
import api.ApiResponseCode;
import tls.TlsSocketFactory;
import utils.UriUtils;

public class HttpApiClient {

    /**
     * Returned for an empty parameter map, so postForm then sends a zero-length body with
     * Content-Length 0.
     */
    private static final byte[] EMPTY_BODY = new byte[0];

    /**
     * Source of the User-Agent value set on each new connection.
     */
    private final UserAgentGenerator config;
    /**
     * Reads non-success bodies as UTF-8 text; parseResponse casts its result to String for the
     * LineApiError.
     */
    private final StringResponseParser errorParser;
    /**
     * Both timeouts are in milliseconds; the constructor sets 90_000, i.e. 90 seconds, and each
     * new connection gets them.
     */
    private int connectTimeout;
    private int readTimeout;
    /**
     * Each constant's name() is passed as is to setRequestMethod.
     */
    private enum HttpMethod {
        POST, GET, DELETE, PUT
    }

    public HttpApiClient(Context context, String apiServer) {
        this(new UserAgentGenerator(context, apiServer));
    }

    protected HttpApiClient(UserAgentGenerator config) {
        this.config = config;
        this.errorParser = new StringResponseParser(StringResponseParser.UTF8);
        connectTimeout = 90_000;
        readTimeout = 90_000;
    }

    /**
     * Builds a URI on an empty base that carries only the parameters as its query, so its encoded
     * query part can serve as the form body, returned as UTF-8 bytes.
     */
    private static byte[] encodeQuery(Map<String, String> params) {
        if (params.isEmpty()) {
            return EMPTY_BODY;
        }
        final Uri uri = UriUtils.buildQueryUri("", params);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch cannot trigger in
            // practice.
            return uri.getEncodedQuery().getBytes("UTF-8");
        } catch (UnsupportedEncodingException exception) {
            // don't reach here
            throw new RuntimeException(exception);
        }
    }

    /**
     * Only 200 and 204 count as success; any other status, such as 201 or a 3xx that was not
     * followed, becomes SERVER_ERROR carrying the status and the body text. A null responseParser
     * yields success with null data. Failures while opening the stream or reading the status
     * happen before the try and propagate to the caller, which reports NETWORK_ERROR. Parser
     * failures inside the try become INTERNAL_ERROR with HTTP_RESPONSE_PARSE_ERROR.
     */
    private static ApiResponse parseResponse(HttpURLConnection connection,
                                                ResponseParser responseParser,
                                                ResponseParser errorResponseParser) throws IOException {
        final InputStream responseStream = openResponseStream(connection);
        final int responseCode = connection.getResponseCode();
        try {
            if (responseCode == 200 || responseCode == 204) {
                if (responseParser == null) {
                    return ApiResponse.createAsSuccess(null);
                } else {
                    return ApiResponse.createAsSuccess(responseParser.parse(responseStream));
                }
            } else {
                return ApiResponse.createAsError(
                        ApiResponseCode.SERVER_ERROR,
                        LineApiError.createWithHttpResponseCode(responseCode, (String) errorResponseParser.parse(responseStream)));
            }
        } catch (IOException ex) {
            return ApiResponse.createAsError(
                    ApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(ex, LineApiError.ErrorCode.HTTP_RESPONSE_PARSE_ERROR));
        }
    }

    /**
     * Statuses below 400 read getInputStream, which throws for error statuses, while 400 and above
     * read getErrorStream. Because the request sets Accept-Encoding itself, the connection does
     * not decompress a gzip body, so it is wrapped in GZIPInputStream here.
     */
    private static InputStream openResponseStream(HttpURLConnection connection) throws IOException {
        final InputStream inputStream;
        if (connection.getResponseCode() < 400) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }
        if (isGzipEncoded(connection)) {
            return new GZIPInputStream(inputStream);
        } else {
            return inputStream;
        }
    }

    /**
     * Checks each Content-Encoding value case-insensitively: ["GZIP"] gives true, while a missing
     * or empty header gives false.
     */
    private static boolean isGzipEncoded(HttpURLConnection connection) {
        List<String> contentEncodingHeader = connection.getHeaderFields().get("Content-Encoding");
        if (contentEncodingHeader != null && !contentEncodingHeader.isEmpty()) {
            for (int i = 0; i < contentEncodingHeader.size(); ++i) {
                if (contentEncodingHeader.get(i).equalsIgnoreCase("gzip")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void onNetworkError(ApiResponse result, Exception exception) {
    }

    /**
     * Shared setup for requests with a JSON body. Content-Length is the byte count computed by the
     * caller, and setDoOutput(true) is what lets execute call getOutputStream afterwards. These
     * properties are only defaults that applyHeaders may overwrite.
     */
    private HttpURLConnection openRequest(Uri endpointUri, int length, HttpMethod method) throws IOException {
        final HttpURLConnection connection = openConnection(endpointUri);
        connection.setInstanceFollowRedirects(true);

        connection.setRequestProperty("User-Agent", config.getUserAgent());
        connection.setRequestProperty("Accept-Encoding", "gzip");

        // JSON request body
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Content-Length", String.valueOf(length));
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(method.name());

        connection.setDoOutput(true);

        return connection;
    }

    /**
     * No body is sent, so Content-Type, Content-Length and doOutput are left unset.
     */
    private HttpURLConnection openGetRequest(Uri endpointUri) throws IOException {
        final HttpURLConnection connection = openConnection(endpointUri);
        connection.setInstanceFollowRedirects(true);

        connection.setRequestProperty("User-Agent", config.getUserAgent());
        connection.setRequestProperty("Accept-Encoding", "gzip");

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(HttpMethod.GET.name());

        return connection;
    }

    /**
     * Same as the JSON setup, but with a form-encoded Content-Type and always POST.
     */
    private HttpURLConnection openPostFormRequest(Uri endpointUri, int length) throws IOException {
        final HttpURLConnection connection = openConnection(endpointUri);
        connection.setInstanceFollowRedirects(true);

        connection.setRequestProperty("User-Agent", config.getUserAgent());
        connection.setRequestProperty("Accept-Encoding", "gzip");

        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length", String.valueOf(length));

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(HttpMethod.POST.name());

        connection.setDoOutput(true);

        return connection;
    }
    /**
     * The body is encoded with the platform default charset (UTF-8 on Android), and Content-Length
     * uses the byte count, so "é" counts as 2. A null body throws NullPointerException before any
     * connection opens, and that is not caught here.
     */
    private ApiResponse execute(HttpMethod method,
                                      Uri apiEndPointUri,
                                      Map<String, String> headerMap,
                                      String body,
                                      ResponseParser responseParser) {
        final byte[] bodyData = body.getBytes();
        HttpURLConnection connection = null;
        try {
            connection = openRequest(apiEndPointUri, bodyData.length, method);
            // Request properties can only be set before connect, which is why headers are applied
            // first; a caller header with the same name as a default replaces it.
            applyHeaders(connection, headerMap);

            connection.connect();

            final OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bodyData);
            outputStream.flush();

            final ApiResponse result =
                    parseResponse(connection, responseParser, errorParser);
            return result;
        } catch (IOException e) {
            final ApiResponse result =
                    ApiResponse.createAsError(ApiResponseCode.NETWORK_ERROR, new LineApiError(e));
            onNetworkError(result, e);
            return result;
        } finally {
            // Null when openRequest threw, in which case there is nothing to disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * setRequestProperty replaces any earlier value with the same name, so caller headers win over
     * defaults; a null map throws NullPointerException.
     */
    private static void applyHeaders(HttpURLConnection connection, Map<String, String> headerMap) {
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Parameters go into the URL query through UriUtils instead of a body; otherwise the flow
     * matches execute without the write step.
     */
    public ApiResponse get(Uri endpointUri, Map<String, String> headerMap, Map<String, String> parameterMap, ResponseParser responseParser) {
        Uri getUri = UriUtils.appendQueryParams(endpointUri, parameterMap);

        HttpURLConnection connection = null;
        try {
            connection = openGetRequest(getUri);
            applyHeaders(connection, headerMap);

            connection.connect();

            final ApiResponse result =
                    parseResponse(connection, responseParser, errorParser);
            return result;
        } catch (IOException e) {
            final ApiResponse result =
                    ApiResponse.createAsError(ApiResponseCode.NETWORK_ERROR, new LineApiError(e));
            onNetworkError(result, e);
            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected HttpURLConnection openConnection(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return (HttpURLConnection) connection;
            } else {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                httpsURLConnection.setSSLSocketFactory(new TlsSocketFactory(
                        httpsURLConnection.getSSLSocketFactory()));
                return httpsURLConnection;
            }
        } else {
            throw new IllegalArgumentException("The scheme of the server url must be https." + uri);
        }
    }

    /**
     * Form-encodes postParameterMap as the POST body; an empty map sends a zero-length body.
     */
    public ApiResponse postForm(Uri endpointUri,
                                      Map<String, String> headerMap,
                                      Map<String, String> postParameterMap,
                                      ResponseParser responseParser) {
        final byte[] parameterData = encodeQuery(postParameterMap);
        HttpURLConnection connection = null;
        try {
            connection = openPostFormRequest(endpointUri, parameterData.length);
            applyHeaders(connection, headerMap);

            connection.connect();

            final OutputStream outputStream = connection.getOutputStream();
            outputStream.write(parameterData);
            outputStream.flush();

            final ApiResponse result =
                    parseResponse(connection, responseParser, errorParser);
            return result;
        } catch (IOException e) {
            final ApiResponse result = ApiResponse.createAsError(ApiResponseCode.NETWORK_ERROR, new LineApiError(e));
            onNetworkError(result, e);
            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * Sends jsonBody unchanged as a POST; the text is not checked to be valid JSON.
     */
    public ApiResponse post(Uri endpointUri,
                                  Map<String, String> headerMap,
                                  String jsonBody,
                                  ResponseParser responseParser) {
        return execute(
                HttpMethod.POST, endpointUri, headerMap, jsonBody, responseParser);
    }


}
