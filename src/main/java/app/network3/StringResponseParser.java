package app.network3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * An implementation of ResponseParser, which parse HTTP input stream as a string.
 */
public class StringResponseParser implements ResponseParser {

    public static final String UTF8 = "UTF-8";

    private final String charset;

    public StringResponseParser(String charset) {
        this.charset = charset;
    }

    public StringResponseParser() {
        this(UTF8);
    }

    @Override
    public String parse(InputStream inputStream) throws IOException {
        // The body is read as-is, line terminators included.
        // Closing the reader also closes the given stream.
        final StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                result.append(buffer, 0, count);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return result.toString();
    }

}
