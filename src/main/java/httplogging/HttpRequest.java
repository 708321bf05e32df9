package httplogging;

/**
 * One header of a logged request: its name and value.
 */
public class HttpRequest {

    private final String name;
    private final String value;

    public HttpRequest(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
