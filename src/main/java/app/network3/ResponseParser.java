/*
 * Turns a response body stream into the object stored in an ApiResponse.
 */
package app.network3;

import java.io.IOException;
import java.io.InputStream;

/**
 * The interface of ResponseParser.
 */
public interface ResponseParser {
    public Object parse(InputStream inputStream) throws IOException;
}
