/*
 * Reads the whole body as a UTF-8 string through StringResponseParser, then parses it as a single
 * JSONObject.
 */
package app.network3;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser implements ResponseParser {

    private final StringResponseParser stringParser;


    public JsonResponseParser() {
        this.stringParser = new StringResponseParser();
    }

    @Override
    public JSONObject parse(InputStream inputStream) throws IOException {
        try {
            return new JSONObject(stringParser.parse(inputStream));
        } catch (JSONException e) {
            // Wrapping JSONException lets parseResponse report malformed JSON as INTERNAL_ERROR
            // through its IOException catch.
            throw new IOException(e);
        }
    }
}
