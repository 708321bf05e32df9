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

    /** Hosts, and the TCP port on them, that the connectivity checks probe to tell the internet answers. */
    public static java.util.List<String> probeHosts = java.util.Arrays.asList("8.8.8.8", "1.1.1.1");

    public static int probePort = 53;
}
