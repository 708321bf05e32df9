package app.network;

/**
 * configuration
 * <p>
 * url for calling to the api
 */
public abstract class ApiConfig {

    /**
     * Host that the request paths in this package are relative to.
     */
    public static String baseUrl = "https://api.transport.example";

    public static String systemUrl = baseUrl + "/bus/systems/default";
}
